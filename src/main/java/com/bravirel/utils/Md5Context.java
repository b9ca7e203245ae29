/*
 * Holds the running state of one MD5 computation: four chaining words, a 64-bit bit count split
 * into low word count[0] and high word count[1], and a 64-byte buffer for a partial block.
 */
package com.bravirel.utils;

class Md5Context
{
    int[] state;
    int[] count;
    byte[] buffer = new byte[64];


    public Md5Context()
    {
        count = new int[2];
        state = new int[4];
        state[0] = 1732584193;
        state[1] = -271733879;
        state[2] = -1732584194;
        state[3] = 271733878;
        count[1] = 0;
        count[0] = 0;
    }


    /**
     * Copies element by element into this object's own arrays, so later updates to either context
     * leave the other unchanged.
     */
    public Md5Context(Md5Context md5Context)
    {
        this();
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = md5Context.buffer[i];
        }
        for (int i = 0; i < state.length; i++)
        {
            state[i] = md5Context.state[i];
        }
        for (int i = 0; i < count.length; i++)
        {
            count[i] = md5Context.count[i];
        }
    }


}
