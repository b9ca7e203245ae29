package com.bravirel.utils;

/**
 * An MD5 digest under the names the protocol client calls: finish the sum, then read it as hex.
 */
public class Digest extends Md5Digest
{
    public void finish()
    {
        digest();
    }


    public String getHex()
    {
        return digestHex();
    }
}
