package com.bravirel.utils;

public class Md5Digest
{
    Md5Context context;
    Md5Context finalContext;
    static byte[] padding = {-128, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0};


    public synchronized void reset()
    {
        context = new Md5Context();
        finalContext = null;
    }


    public Md5Digest()
    {
        reset();
    }


    public Md5Digest( Object o)
    {
        this();
        update( o.toString());
    }


    private int rotateLeft(int i, int i2)
    {
        return (i << i2) | (i >>> (32 - i2));
    }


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


    private int roundF( int i, int i4, int i5, int i6, int i7, int i8, int i9)
    {
        return addUnsigned(rotateLeft(addFour(i, (i4 & i5) | ((i4 ^ -1) & i6), i7, i9), i8), i4);
    }


    private int roundG( int i, int i4, int i3, int i5, int i6, int i7, int i8)
    {
        return addUnsigned(rotateLeft(addFour(i, (i4 & i5) | (i3 & (i5 ^ -1)), i6, i8), i7), i4);
    }

    private int roundH( int i, int i4, int i3, int i5, int i6, int i7, int i8)
    {
        return addUnsigned(rotateLeft(addFour(i, i4 ^ (i3 ^ i5), i6, i8), i7), i4);
    }

    private int roundI( int i, int i4, int i3, int i5, int i6, int i7, int i8)
    {
        return addUnsigned(rotateLeft(addFour(i, i3 ^ (i4 | (i5 ^ -1)), i6, i8), i7), i4);
    }


    private int[] bytesToWords( byte[] bArr, int i2, int i)
    {
        int[] iArr = new int[16];
        int i3 = 0;
        int i4 = 0;
        while (i4 < i2)
        {
            iArr[i3] = (bArr[i4 + i] & 255) | ((bArr[i4 + 1 + i] & 255) << 8) | ((bArr[i4 + 2 + i] & 255) << 16) | ((bArr[i4 + 3 + i] & 255) << 24);
            i3++;
            i4 += 4;
        }
        return iArr;
    }

    private void transform(Md5Context md5Context, byte[] bArr, int i)
    {
        int i2 = md5Context.state[0];
        int i3 = md5Context.state[1];
        int i4 = md5Context.state[2];
        int i5 = md5Context.state[3];
        int[] wordsToBytes = bytesToWords(bArr, 64, i);
        int roundF = roundF(i2, i3, i4, i5, wordsToBytes[0], 7, -680876936);
        int roundF2 = roundF(i5, roundF, i3, i4, wordsToBytes[1], 12, -389564586);
        int roundF3 = roundF(i4, roundF2, roundF, i3, wordsToBytes[2], 17, 606105819);
        int roundF4 = roundF(i3, roundF3, roundF2, roundF, wordsToBytes[3], 22, -1044525330);
        int roundF5 = roundF(roundF, roundF4, roundF3, roundF2, wordsToBytes[4], 7, -176418897);
        int roundF6 = roundF(roundF2, roundF5, roundF4, roundF3, wordsToBytes[5], 12, 1200080426);
        int roundF7 = roundF(roundF3, roundF6, roundF5, roundF4, wordsToBytes[6], 17, -1473231341);
        int roundF8 = roundF(roundF4, roundF7, roundF6, roundF5, wordsToBytes[7], 22, -45705983);
        int roundF9 = roundF(roundF5, roundF8, roundF7, roundF6, wordsToBytes[8], 7, 1770035416);
        int roundF10 = roundF(roundF6, roundF9, roundF8, roundF7, wordsToBytes[9], 12, -1958414417);
        int roundF11 = roundF(roundF7, roundF10, roundF9, roundF8, wordsToBytes[10], 17, -42063);
        int roundF12 = roundF(roundF8, roundF11, roundF10, roundF9, wordsToBytes[11], 22, -1990404162);
        int roundF13 = roundF(roundF9, roundF12, roundF11, roundF10, wordsToBytes[12], 7, 1804603682);
        int roundF14 = roundF(roundF10, roundF13, roundF12, roundF11, wordsToBytes[13], 12, -40341101);
        int roundF15 = roundF(roundF11, roundF14, roundF13, roundF12, wordsToBytes[14], 17, -1502002290);
        int roundF16 = roundF(roundF12, roundF15, roundF14, roundF13, wordsToBytes[15], 22, 1236535329);
        int roundG = roundG(roundF13, roundF16, roundF15, roundF14, wordsToBytes[1], 5, -165796510);
        int roundG2 = roundG(roundF14, roundG, roundF16, roundF15, wordsToBytes[6], 9, -1069501632);
        int roundG3 = roundG(roundF15, roundG2, roundG, roundF16, wordsToBytes[11], 14, 643717713);
        int roundG4 = roundG(roundF16, roundG3, roundG2, roundG, wordsToBytes[0], 20, -373897302);
        int roundG5 = roundG(roundG, roundG4, roundG3, roundG2, wordsToBytes[5], 5, -701558691);
        int roundG6 = roundG(roundG2, roundG5, roundG4, roundG3, wordsToBytes[10], 9, 38016083);
        int roundG7 = roundG(roundG3, roundG6, roundG5, roundG4, wordsToBytes[15], 14, -660478335);
        int roundG8 = roundG(roundG4, roundG7, roundG6, roundG5, wordsToBytes[4], 20, -405537848);
        int roundG9 = roundG(roundG5, roundG8, roundG7, roundG6, wordsToBytes[9], 5, 568446438);
        int roundG10 = roundG(roundG6, roundG9, roundG8, roundG7, wordsToBytes[14], 9, -1019803690);
        int roundG11 = roundG(roundG7, roundG10, roundG9, roundG8, wordsToBytes[3], 14, -187363961);
        int roundG12 = roundG(roundG8, roundG11, roundG10, roundG9, wordsToBytes[8], 20, 1163531501);
        int roundG13 = roundG(roundG9, roundG12, roundG11, roundG10, wordsToBytes[13], 5, -1444681467);
        int roundG14 = roundG(roundG10, roundG13, roundG12, roundG11, wordsToBytes[2], 9, -51403784);
        int roundG15 = roundG(roundG11, roundG14, roundG13, roundG12, wordsToBytes[7], 14, 1735328473);
        int roundG16 = roundG(roundG12, roundG15, roundG14, roundG13, wordsToBytes[12], 20, -1926607734);
        int roundH = roundH(roundG13, roundG16, roundG15, roundG14, wordsToBytes[5], 4, -378558);
        int roundH2 = roundH(roundG14, roundH, roundG16, roundG15, wordsToBytes[8], 11, -2022574463);
        int roundH3 = roundH(roundG15, roundH2, roundH, roundG16, wordsToBytes[11], 16, 1839030562);
        int roundH4 = roundH(roundG16, roundH3, roundH2, roundH, wordsToBytes[14], 23, -35309556);
        int roundH5 = roundH(roundH, roundH4, roundH3, roundH2, wordsToBytes[1], 4, -1530992060);
        int roundH6 = roundH(roundH2, roundH5, roundH4, roundH3, wordsToBytes[4], 11, 1272893353);
        int roundH7 = roundH(roundH3, roundH6, roundH5, roundH4, wordsToBytes[7], 16, -155497632);
        int roundH8 = roundH(roundH4, roundH7, roundH6, roundH5, wordsToBytes[10], 23, -1094730640);
        int roundH9 = roundH(roundH5, roundH8, roundH7, roundH6, wordsToBytes[13], 4, 681279174);
        int roundH10 = roundH(roundH6, roundH9, roundH8, roundH7, wordsToBytes[0], 11, -358537222);
        int roundH11 = roundH(roundH7, roundH10, roundH9, roundH8, wordsToBytes[3], 16, -722521979);
        int roundH12 = roundH(roundH8, roundH11, roundH10, roundH9, wordsToBytes[6], 23, 76029189);
        int roundH13 = roundH(roundH9, roundH12, roundH11, roundH10, wordsToBytes[9], 4, -640364487);
        int roundH14 = roundH(roundH10, roundH13, roundH12, roundH11, wordsToBytes[12], 11, -421815835);
        int roundH15 = roundH(roundH11, roundH14, roundH13, roundH12, wordsToBytes[15], 16, 530742520);
        int roundH16 = roundH(roundH12, roundH15, roundH14, roundH13, wordsToBytes[2], 23, -995338651);
        int roundI = roundI(roundH13, roundH16, roundH15, roundH14, wordsToBytes[0], 6, -198630844);
        int roundI2 = roundI(roundH14, roundI, roundH16, roundH15, wordsToBytes[7], 10, 1126891415);
        int roundI3 = roundI(roundH15, roundI2, roundI, roundH16, wordsToBytes[14], 15, -1416354905);
        int roundI4 = roundI(roundH16, roundI3, roundI2, roundI, wordsToBytes[5], 21, -57434055);
        int roundI5 = roundI(roundI, roundI4, roundI3, roundI2, wordsToBytes[12], 6, 1700485571);
        int roundI6 = roundI(roundI2, roundI5, roundI4, roundI3, wordsToBytes[3], 10, -1894986606);
        int roundI7 = roundI(roundI3, roundI6, roundI5, roundI4, wordsToBytes[10], 15, -1051523);
        int roundI8 = roundI(roundI4, roundI7, roundI6, roundI5, wordsToBytes[1], 21, -2054922799);
        int roundI9 = roundI(roundI5, roundI8, roundI7, roundI6, wordsToBytes[8], 6, 1873313359);
        int roundI10 = roundI(roundI6, roundI9, roundI8, roundI7, wordsToBytes[15], 10, -30611744);
        int roundI11 = roundI(roundI7, roundI10, roundI9, roundI8, wordsToBytes[6], 15, -1560198380);
        int roundI12 = roundI(roundI8, roundI11, roundI10, roundI9, wordsToBytes[13], 21, 1309151649);
        int roundI13 = roundI(roundI9, roundI12, roundI11, roundI10, wordsToBytes[4], 6, -145523070);
        int roundI14 = roundI(roundI10, roundI13, roundI12, roundI11, wordsToBytes[11], 10, -1120210379);
        int roundI15 = roundI(roundI11, roundI14, roundI13, roundI12, wordsToBytes[2], 15, 718787259);
        int roundI16 = roundI(roundI12, roundI15, roundI14, roundI13, wordsToBytes[9], 21, -343485551);
        md5Context.state[0] = md5Context.state[0] + roundI13;
        md5Context.state[1] = md5Context.state[1] + roundI16;
        md5Context.state[2] = md5Context.state[2] + roundI15;
        md5Context.state[3] = md5Context.state[3] + roundI14;
    }


    public void update( Md5Context md5Context,  byte[] bArr, int i, int i2)
    {
        finalContext = null;
        if (i2 - i > bArr.length)
        {
            i2 = bArr.length - i;
        }
        int i4 = (md5Context.count[0] >>> 3) & 63;
        if (((md5Context.count[0] += i2 << 3) & 0xFFFFFFFFL) < ((i2 << 3) & 0xFFFFFFFFL))
        {
            md5Context.count[1] = md5Context.count[1] + 1;
        }
        md5Context.count[1] = md5Context.count[1] + (i2 >>> 29);
        int i3 = 64 - i4;
        int i5 = 0;
        if (i2 >= i3)
        {
            for (int i6 = 0; i6 < i3; i6++)
            {
                md5Context.buffer[i6 + i4] = bArr[i6 + i];
            }
            transform(md5Context, md5Context.buffer, 0);
            for (i5 = i3; i5 + 63 < i2; i5 += 64)
            {
                transform(md5Context, bArr, i5 + i);
            }
            i4 = 0;
        }
        if (i5 < i2)
        {
            int i7 = i5;
            while (i5 < i2)
            {
                md5Context.buffer[(i4 + i5) - i7] = bArr[i5 + i];
                i5++;
            }
        }
    }

    public void update(byte[] bArr, int i, int i2)
    {
        update(context, bArr, i, i2);
    }


    public void update( byte[] bArr, int i)
    {
        update(context, bArr, 0, i);
    }

    public void update( byte[] bArr)
    {
        update( bArr, 0, bArr.length);
    }


    public void update( byte b)
    {
        update( new byte[] {b}, 1);
    }


    public void update( String str)
    {
        byte[] bArr = new byte[str.length()];
        byte[] bytes = str.getBytes();
        update( bytes, bytes.length);
    }


    public void update( int i)
    {
        update((byte) (i & 255));
    }


    private byte[] wordsToBytes(int[] iArr, int i2)
    {
        byte[] bArr = new byte[i2];
        int i3 = 0;
        int i4 = 0;
        while (i4 < i2)
        {
            bArr[i4] = (byte) (iArr[i3] & 255);
            bArr[i4 + 1] = (byte) ((iArr[i3] >>> 8) & 255);
            bArr[i4 + 2] = (byte) ((iArr[i3] >>> 16) & 255);
            bArr[i4 + 3] = (byte) ((iArr[i3] >>> 24) & 255);
            i3++;
            i4 += 4;
        }
        return bArr;
    }


    public synchronized byte[] digest()
    {
        if (finalContext == null)
        {
            Md5Context md5Context = new Md5Context(context);
            byte[] wordsToBytes = wordsToBytes(md5Context.count, 8);
            int i = (md5Context.count[0] >>> 3) & 63;
            update(md5Context, padding, 0, i < 56 ? 56 - i : 120 - i);
            update(md5Context, wordsToBytes, 0, 8);
            finalContext = md5Context;
        }
        return wordsToBytes(finalContext.state, 16);
    }

    public static String toHex(byte[] bArr)
    {
        StringBuffer stringBuffer = new StringBuffer(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++)
        {
            if ((bArr[i] & 255) < 16)
            {
                stringBuffer.append("0");
            }
            stringBuffer.append(Long.toString(bArr[i] & 255, 16));
        }
        return stringBuffer.toString();
    }


    public String digestHex()
    {
        return toHex(digest());
    }
}
