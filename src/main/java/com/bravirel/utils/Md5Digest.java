/*
 * Computes MD5 hashes incrementally. The update overloads turn strings, ints and single bytes into
 * byte arrays for the core update, which fills the context's 64-byte buffer and calls transform on
 * each complete block. transform unpacks a block into sixteen little-endian words, runs four
 * groups of sixteen steps and adds the result into the chaining state. digest pads and
 * length-terminates a copy of the running context, caches it in finalContext and returns its state
 * as 16 bytes, so hashing may continue afterwards; update and reset clear that cache.
 */
package com.bravirel.utils;

public class Md5Digest
{
    /**
     * Running state advanced by the public update overloads.
     */
    Md5Context context;
    /**
     * Finished copy kept by digest; null whenever data has been added since the last digest.
     */
    Md5Context finalContext;
    /**
     * The first byte is 0x80 (-128 as a signed byte) and the rest are zeros; digest takes only as
     * many bytes as needed to bring the buffered length to 56 modulo 64.
     */
    static byte[] padding = {-128, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};


    /**
     * Starts a fresh context and drops any cached result; synchronized like digest, so the two
     * never run at the same time on one instance.
     */
    public synchronized void reset()
    {
        context = new Md5Context();
        finalContext = null;
    }


    public Md5Digest()
    {
        reset();
    }


    /**
     * Hashes o.toString() through update(String), so the bytes depend on the platform default
     * charset; a null o throws NullPointerException.
     */
    public Md5Digest( Object o)
    {
        this();
        update( o.toString());
    }


    /**
     * 32-bit rotation: bits shifted out on the left come back on the right, e.g.
     * rotateLeft(0x80000001, 1) gives 0x00000003.
     */
    private int rotateLeft(int value, int shift)
    {
        return (value << shift) | (value >>> (32 - shift));
    }


    /**
     * Since (long) -1 has all 64 bits set, each mask leaves its operand unchanged; casting the
     * long sum back to int keeps its low 32 bits, giving wrapping addition, e.g. 0x7FFFFFFF plus 1
     * yields 0x80000000.
     */
    private int addUnsigned( int i, int i2)
    {
        return (int) ((((long) i) & (((long) -1))) + (((long) i2) & ((long) -1)) & ((long) -1));
    }


    private int addThree(int i, int i2, int i3)
    {
        return addUnsigned(addUnsigned(i, i2), i3);
    }


    private int addFour(int i, int i2, int i3, int i4)
    {
        return addUnsigned(addThree(i, i2, i3), i4);
    }


    /**
     * Each step adds a, a mixing function of b, c and d, the message word x and the constant ac,
     * rotates the sum left by s and adds b; F takes the bit of c where b has a 1 and the bit of d
     * elsewhere.
     */
    private int roundF( int a, int b, int c, int d, int x, int s, int ac)
    {
        return addUnsigned(rotateLeft(addFour(a, (b & c) | ((b ^ -1) & d), x, ac), s), b);
    }


    /**
     * G takes the bit of b where d has a 1 and the bit of c elsewhere.
     */
    private int roundG( int a, int b, int c, int d, int x, int s, int ac)
    {
        return addUnsigned(rotateLeft(addFour(a, (b & d) | (c & (d ^ -1)), x, ac), s), b);
    }

    /**
     * H is the bitwise parity of b, c and d.
     */
    private int roundH( int a, int b, int c, int d, int x, int s, int ac)
    {
        return addUnsigned(rotateLeft(addFour(a, b ^ (c ^ d), x, ac), s), b);
    }

    private int roundI( int a, int b, int c, int d, int x, int s, int ac)
    {
        return addUnsigned(rotateLeft(addFour(a, c ^ (b | (d ^ -1)), x, ac), s), b);
    }


    /**
     * Packs bytes little-endian, four per word, so bytes 01 02 03 04 become 0x04030201; length
     * must be a multiple of four, at most 64, with offset + length inside input. transform always
     * passes 64.
     */
    private int[] bytesToWords( byte[] input, int length, int offset)
    {
        int[] words = new int[16];
        int i = 0;
        int j = 0;
        while (j < length)
        {
            words[i] = (input[j + offset] & 255) | ((input[j + 1 + offset] & 255) << 8) | ((input[j + 2 + offset] & 255) << 16) | ((input[j + 3 + offset] & 255) << 24);
            i++;
            j += 4;
        }
        return words;
    }

    /**
     * Each call's result becomes the b of the next call while the other three values shift one
     * place. After the 64th step the final a, b, c and d are therefore roundI13, roundI16,
     * roundI15 and roundI14, which are added word by word into the state.
     */
    private void transform(Md5Context md5Context, byte[] block, int offset)
    {
        int a = md5Context.state[0];
        int b = md5Context.state[1];
        int c = md5Context.state[2];
        int d = md5Context.state[3];
        int[] words = bytesToWords(block, 64, offset);
        int roundF = roundF(a, b, c, d, words[0], 7, -680876936);
        int roundF2 = roundF(d, roundF, b, c, words[1], 12, -389564586);
        int roundF3 = roundF(c, roundF2, roundF, b, words[2], 17, 606105819);
        int roundF4 = roundF(b, roundF3, roundF2, roundF, words[3], 22, -1044525330);
        int roundF5 = roundF(roundF, roundF4, roundF3, roundF2, words[4], 7, -176418897);
        int roundF6 = roundF(roundF2, roundF5, roundF4, roundF3, words[5], 12, 1200080426);
        int roundF7 = roundF(roundF3, roundF6, roundF5, roundF4, words[6], 17, -1473231341);
        int roundF8 = roundF(roundF4, roundF7, roundF6, roundF5, words[7], 22, -45705983);
        int roundF9 = roundF(roundF5, roundF8, roundF7, roundF6, words[8], 7, 1770035416);
        int roundF10 = roundF(roundF6, roundF9, roundF8, roundF7, words[9], 12, -1958414417);
        int roundF11 = roundF(roundF7, roundF10, roundF9, roundF8, words[10], 17, -42063);
        int roundF12 = roundF(roundF8, roundF11, roundF10, roundF9, words[11], 22, -1990404162);
        int roundF13 = roundF(roundF9, roundF12, roundF11, roundF10, words[12], 7, 1804603682);
        int roundF14 = roundF(roundF10, roundF13, roundF12, roundF11, words[13], 12, -40341101);
        int roundF15 = roundF(roundF11, roundF14, roundF13, roundF12, words[14], 17, -1502002290);
        int roundF16 = roundF(roundF12, roundF15, roundF14, roundF13, words[15], 22, 1236535329);
        // From here the word indexes follow a fixed permuted order instead of 0 to 15.
        int roundG = roundG(roundF13, roundF16, roundF15, roundF14, words[1], 5, -165796510);
        int roundG2 = roundG(roundF14, roundG, roundF16, roundF15, words[6], 9, -1069501632);
        int roundG3 = roundG(roundF15, roundG2, roundG, roundF16, words[11], 14, 643717713);
        int roundG4 = roundG(roundF16, roundG3, roundG2, roundG, words[0], 20, -373897302);
        int roundG5 = roundG(roundG, roundG4, roundG3, roundG2, words[5], 5, -701558691);
        int roundG6 = roundG(roundG2, roundG5, roundG4, roundG3, words[10], 9, 38016083);
        int roundG7 = roundG(roundG3, roundG6, roundG5, roundG4, words[15], 14, -660478335);
        int roundG8 = roundG(roundG4, roundG7, roundG6, roundG5, words[4], 20, -405537848);
        int roundG9 = roundG(roundG5, roundG8, roundG7, roundG6, words[9], 5, 568446438);
        int roundG10 = roundG(roundG6, roundG9, roundG8, roundG7, words[14], 9, -1019803690);
        int roundG11 = roundG(roundG7, roundG10, roundG9, roundG8, words[3], 14, -187363961);
        int roundG12 = roundG(roundG8, roundG11, roundG10, roundG9, words[8], 20, 1163531501);
        int roundG13 = roundG(roundG9, roundG12, roundG11, roundG10, words[13], 5, -1444681467);
        int roundG14 = roundG(roundG10, roundG13, roundG12, roundG11, words[2], 9, -51403784);
        int roundG15 = roundG(roundG11, roundG14, roundG13, roundG12, words[7], 14, 1735328473);
        int roundG16 = roundG(roundG12, roundG15, roundG14, roundG13, words[12], 20, -1926607734);
        int roundH = roundH(roundG13, roundG16, roundG15, roundG14, words[5], 4, -378558);
        int roundH2 = roundH(roundG14, roundH, roundG16, roundG15, words[8], 11, -2022574463);
        int roundH3 = roundH(roundG15, roundH2, roundH, roundG16, words[11], 16, 1839030562);
        int roundH4 = roundH(roundG16, roundH3, roundH2, roundH, words[14], 23, -35309556);
        int roundH5 = roundH(roundH, roundH4, roundH3, roundH2, words[1], 4, -1530992060);
        int roundH6 = roundH(roundH2, roundH5, roundH4, roundH3, words[4], 11, 1272893353);
        int roundH7 = roundH(roundH3, roundH6, roundH5, roundH4, words[7], 16, -155497632);
        int roundH8 = roundH(roundH4, roundH7, roundH6, roundH5, words[10], 23, -1094730640);
        int roundH9 = roundH(roundH5, roundH8, roundH7, roundH6, words[13], 4, 681279174);
        int roundH10 = roundH(roundH6, roundH9, roundH8, roundH7, words[0], 11, -358537222);
        int roundH11 = roundH(roundH7, roundH10, roundH9, roundH8, words[3], 16, -722521979);
        int roundH12 = roundH(roundH8, roundH11, roundH10, roundH9, words[6], 23, 76029189);
        int roundH13 = roundH(roundH9, roundH12, roundH11, roundH10, words[9], 4, -640364487);
        int roundH14 = roundH(roundH10, roundH13, roundH12, roundH11, words[12], 11, -421815835);
        int roundH15 = roundH(roundH11, roundH14, roundH13, roundH12, words[15], 16, 530742520);
        int roundH16 = roundH(roundH12, roundH15, roundH14, roundH13, words[2], 23, -995338651);
        int roundI = roundI(roundH13, roundH16, roundH15, roundH14, words[0], 6, -198630844);
        int roundI2 = roundI(roundH14, roundI, roundH16, roundH15, words[7], 10, 1126891415);
        int roundI3 = roundI(roundH15, roundI2, roundI, roundH16, words[14], 15, -1416354905);
        int roundI4 = roundI(roundH16, roundI3, roundI2, roundI, words[5], 21, -57434055);
        int roundI5 = roundI(roundI, roundI4, roundI3, roundI2, words[12], 6, 1700485571);
        int roundI6 = roundI(roundI2, roundI5, roundI4, roundI3, words[3], 10, -1894986606);
        int roundI7 = roundI(roundI3, roundI6, roundI5, roundI4, words[10], 15, -1051523);
        int roundI8 = roundI(roundI4, roundI7, roundI6, roundI5, words[1], 21, -2054922799);
        int roundI9 = roundI(roundI5, roundI8, roundI7, roundI6, words[8], 6, 1873313359);
        int roundI10 = roundI(roundI6, roundI9, roundI8, roundI7, words[15], 10, -30611744);
        int roundI11 = roundI(roundI7, roundI10, roundI9, roundI8, words[6], 15, -1560198380);
        int roundI12 = roundI(roundI8, roundI11, roundI10, roundI9, words[13], 21, 1309151649);
        int roundI13 = roundI(roundI9, roundI12, roundI11, roundI10, words[4], 6, -145523070);
        int roundI14 = roundI(roundI10, roundI13, roundI12, roundI11, words[11], 10, -1120210379);
        int roundI15 = roundI(roundI11, roundI14, roundI13, roundI12, words[2], 15, 718787259);
        int roundI16 = roundI(roundI12, roundI15, roundI14, roundI13, words[9], 21, -343485551);
        // Java int addition wraps modulo 2^32, the same result addUnsigned gives.
        md5Context.state[0] = md5Context.state[0] + roundI13;
        md5Context.state[1] = md5Context.state[1] + roundI16;
        md5Context.state[2] = md5Context.state[2] + roundI15;
        md5Context.state[3] = md5Context.state[3] + roundI14;
    }


    /**
     * Takes the context as a parameter so digest can finish a copy. It updates the bit count
     * first, then processes as many whole 64-byte blocks as the buffered bytes plus input allow
     * and keeps the rest in the buffer. Clearing finalContext makes the next digest recompute.
     */
    public void update( Md5Context md5Context,  byte[] input, int offset, int length)
    {
        finalContext = null;
        if (length - offset > input.length)
        {
            length = input.length - offset;
        }
        // Bytes already buffered, derived from the bit count: after 100 bytes count[0] is 800, 800
        // >>> 3 is 100, and 100 & 63 leaves 36 waiting.
        int index = (md5Context.count[0] >>> 3) & 63;
        // Adds length * 8 to the low word; if the unsigned result is smaller than the amount
        // added, the 32-bit sum wrapped and one is carried into count[1].
        if (((md5Context.count[0] += length << 3) & 0xFFFFFFFFL) < ((length << 3) & 0xFFFFFFFFL))
        {
            md5Context.count[1] = md5Context.count[1] + 1;
        }
        // Adds the bits of length * 8 that lie above bit 31, which length << 3 dropped.
        md5Context.count[1] = md5Context.count[1] + (length >>> 29);
        // Room left in the buffer. With index 36, partLength is 28: 100 input bytes fill the
        // buffer with 28 and transform it, input bytes 28 to 91 are transformed in place, and the
        // last 8 are buffered.
        int partLength = 64 - index;
        int i = 0;
        if (length >= partLength)
        {
            for (int j = 0; j < partLength; j++)
            {
                md5Context.buffer[j + index] = input[j + offset];
            }
            transform(md5Context, md5Context.buffer, 0);
            for (i = partLength; i + 63 < length; i += 64)
            {
                transform(md5Context, input, i + offset);
            }
            // After a block has been processed, leftover bytes go to the front of the buffer.
            index = 0;
        }
        if (i < length)
        {
            int start = i;
            while (i < length)
            {
                md5Context.buffer[(index + i) - start] = input[i + offset];
                i++;
            }
        }
    }

    public void update(byte[] input, int offset, int length)
    {
        update(context, input, offset, length);
    }


    public void update( byte[] input, int length)
    {
        update(context, input, 0, length);
    }

    public void update( byte[] input)
    {
        update( input, 0, input.length);
    }


    public void update( byte b)
    {
        update( new byte[] {b}, 1);
    }


    /**
     * String.getBytes uses the platform default charset, so one string can hash differently on
     * JVMs with different defaults.
     */
    public void update( String str)
    {
        byte[] bytes = str.getBytes();
        update( bytes, bytes.length);
    }


    /**
     * Only the low 8 bits are hashed: 0x1234 adds the single byte 0x34.
     */
    public void update( int value)
    {
        update((byte) (value & 255));
    }


    /**
     * Inverse of bytesToWords: 0x04030201 becomes 01 02 03 04. length must be a multiple of four
     * and at most four times words.length.
     */
    private byte[] wordsToBytes(int[] words, int length)
    {
        byte[] bytes = new byte[length];
        int i = 0;
        int j = 0;
        while (j < length)
        {
            bytes[j] = (byte) (words[i] & 255);
            bytes[j + 1] = (byte) ((words[i] >>> 8) & 255);
            bytes[j + 2] = (byte) ((words[i] >>> 16) & 255);
            bytes[j + 3] = (byte) ((words[i] >>> 24) & 255);
            i++;
            j += 4;
        }
        return bytes;
    }


    public synchronized byte[] digest()
    {
        if (finalContext == null)
        {
            // Finishing a copy leaves context untouched, so callers can keep adding data and later
            // get the hash of the longer input.
            Md5Context md5Context = new Md5Context(context);
            // Captured before padding because the padding updates below add to count; this gives
            // eight little-endian bytes, count[0] first and then count[1].
            byte[] lengthBytes = wordsToBytes(md5Context.count, 8);
            int index = (md5Context.count[0] >>> 3) & 63;
            // Pads to 56 bytes modulo 64. With 3 bytes buffered, 53 padding bytes are added. With
            // 60 buffered, 60 are added, reaching 120 = 64 + 56. With exactly 56 buffered, a full
            // 64 are added.
            update(md5Context, padding, 0, index < 56 ? 56 - index : 120 - index);
            // The eight length bytes complete the last block and trigger its transform.
            update(md5Context, lengthBytes, 0, 8);
            // Assigned only after both updates because each update call sets finalContext to null.
            finalContext = md5Context;
        }
        // Returns a new array on every call, built from the cached state.
        return wordsToBytes(finalContext.state, 16);
    }

    /**
     * Two lowercase hex digits per byte, high nibble first. Masking with 255 turns -1 into "ff",
     * and the added "0" keeps 10 as "0a" rather than "a".
     */
    public static String toHex(byte[] bytes)
    {
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            if ((bytes[i] & 255) < 16)
            {
                stringBuffer.append("0");
            }
            stringBuffer.append(Long.toString(bytes[i] & 255, 16));
        }
        return stringBuffer.toString();
    }


    public String digestHex()
    {
        return toHex(digest());
    }
}
