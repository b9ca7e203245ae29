/*
 * Checks Sha1Digest against fixed hex results, formatted with Md5Digest.toHex, and checks that
 * digest() leaves the object ready for new input.
 */
package com.bravirel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sha1DigestTest
{
    private static String sha1(Sha1Digest digest, String text)
    {
        // The test inputs are ASCII, so the default charset gives one byte per character.
        byte[] bytes = text.getBytes();
        digest.update(bytes, bytes.length);
        return Md5Digest.toHex(digest.digest());
    }

    @Test
    public void digestsKnownVectorsOnNewObjects()
    {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1(new Sha1Digest(), "abc"));
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", sha1(new Sha1Digest(), ""));
    }

    @Test
    public void digestsSeveralBlocksAndStartsAgainAfterDigest()
    {
        // The 56-byte message plus one padding byte and an 8-byte length comes to 65 bytes, so
        // padding spills into a second 64-byte block.
        Sha1Digest digest = new Sha1Digest();
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
                sha1(digest, "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
        // Fed "abc" after the digest above, the reused object must match a fresh one's "abc"
        // result.
        digest.update((byte) 'a');
        digest.update((byte) 'b');
        digest.update((byte) 'c');
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Md5Digest.toHex(digest.digest()));
    }
}
