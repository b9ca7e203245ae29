/*
 * Checks that Md5Digest matches fixed hex results for input given to the constructor, input given
 * through repeated update calls, empty input and input after reset.
 */
package com.bravirel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5DigestTest
{
    @Test
    public void digestsKnownVectors()
    {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Md5Digest().digestHex());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5Digest("abc").digestHex());
        Md5Digest digest = new Md5Digest();
        digest.update("The quick brown fox jumps over the lazy dog");
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", digest.digestHex());
    }

    @Test
    public void digestsInputLongerThanOneBlock()
    {
        Md5Digest digest = new Md5Digest();
        // Eight 10-byte updates make 80 bytes, more than one 64-byte MD5 block, so a full block is
        // processed before the padded last one.
        for (int i = 0; i < 8; i++)
        {
            digest.update("1234567890");
        }
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", digest.digestHex());
        // After reset the result matches the empty-input value, so reset clears both the buffered
        // bytes and the running state.
        digest.reset();
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", digest.digestHex());
    }

    @Test
    public void countsLengthPastTwoToThe31Bits()
    {
        // Each update passes 1 << 20 bytes; 256 of them total 2^28 bytes, a length of 2^31 bits,
        // one more than a signed int can hold.
        byte[] block = new byte[1 << 20];
        for (int i = 0; i < block.length; i++)
        {
            block[i] = (byte) i;
        }
        Md5Digest digest = new Md5Digest();
        for (int i = 0; i < 256; i++)
        {
            digest.update(block);
        }
        assertEquals("c2b8514744d7b678f8a2f7e172a93ea7", digest.digestHex());
    }
}
