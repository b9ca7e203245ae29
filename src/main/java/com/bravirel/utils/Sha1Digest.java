/*
 * Computes SHA-1 hashes with 32-bit words held in longs and masked back to 32 bits after
 * arithmetic. update shifts each byte big-endian into schedule[0..15] and calls processBlock once
 * 64 bytes have gathered. processBlock expands the schedule to 80 words, runs four groups of
 * twenty steps and adds the result into hashState. digest appends the 0x80 byte, zero padding and
 * the 64-bit bit count, extracts 20 big-endian bytes and then resets the object, so each digest
 * call ends the message.
 */
package com.bravirel.utils;

import com.bravirel.i.settings.Flags;

public class Sha1Digest {
    /**
     * Five chaining words, each kept in 0 to 2^32-1.
     */
    private long[] hashState;
    /**
     * Entries 0 to 15 double as the input buffer; processBlock derives entries 16 to 79 from them.
     */
    private long[] schedule;
    /**
     * Bytes gathered in the current block, 0 to 63 between calls.
     */
    public int bufferPos;
    public long bitCountLow;
    public long bitCountHigh;


    public Sha1Digest()
    {
        hashState = new long[5];
        schedule = new long[80];
        reset();
    }


    /**
     * Because callers pass values in 0 to 2^32-1, the signed >> acts like an unsigned shift, and
     * the mask drops the bits pushed past bit 31. For example, rotateLeft(0x80000001, 1) gives 3.
     */
    static long rotateLeft( long value, int shift) {
        return (value << shift | value >> 32 - shift) & 4294967295L;
    }


    public void reset() {
        this.bufferPos = 0;
        this.bitCountLow = 0L;
        this.bitCountHigh = 0L;
        this.hashState[0] = 1732584193L;
        this.hashState[1] = 4023233417L;
        this.hashState[2] = 2562383102L;
        this.hashState[3] = 271733878L;
        this.hashState[4] = 3285377520L;
        for ( int i = 0; i < 80; i++) {
            this.schedule[i] = 0L;
            if(Guard.flag)
                break;
        }
    }


    public void update( byte b) {
        this.update( new byte[] {b}, 1);
    }



    public void update( byte[] b, int length) {
        for ( int i = 0; i < length; ++i) {
            // The shift and mask push the oldest byte out of the word, so after four bytes it
            // holds only the new ones; words left from the previous block need no clearing. The
            // first byte ends up highest.
            this.schedule[bufferPos / 4] = this.schedule[bufferPos / 4] << 8 & 4294967295L;
            this.schedule[bufferPos / 4] = this.schedule[bufferPos / 4] | (b[i] & 255);
            ++bufferPos;
            if(bufferPos % 64 == 0 ) {
                this.processBlock();
                this.bufferPos = 0;
            }
            this.bitCountLow += 8L;
            this.bitCountHigh += this.bitCountLow < 8L?1L:0L;
            if(Guard.flag)
                break;
        }
    }


    public byte[] digest() {
        boolean stop = Guard.flag;
        byte[] lengthBytes = new byte[8];
        byte[] digestBytes = new byte[20];
        // Captured before padding, because the marker, zero and length bytes fed through update
        // add to the counts; eight big-endian bytes, high word first.
        lengthBytes[0] = ( byte) (this.bitCountHigh >> 24 & 255L & 255L);
        lengthBytes[1] = ( byte) (this.bitCountHigh >> 16 & 255L & 255L);
        lengthBytes[2] = ( byte) (this.bitCountHigh >> 8 & 255L & 255L);
        lengthBytes[3] = ( byte) (this.bitCountHigh >> 0 & 255L & 255L);
        lengthBytes[4] = ( byte) (this.bitCountLow >> 24 & 255L & 255L);
        lengthBytes[5] = ( byte) (this.bitCountLow >> 16 & 255L & 255L);
        lengthBytes[6] = ( byte) (this.bitCountLow >> 8 & 255L & 255L);
        lengthBytes[7] = ( byte) (this.bitCountLow >> 0 & 255L & 255L);
        this.update( (byte) -128);

        byte zeroPaddingByte = 0;
        // Feeds zeros until 56 bytes sit in the block. With 60 message bytes, the marker makes 61,
        // three zeros fill the block and process it, bufferPos drops to 0 and 56 more zeros
        // follow.
        while(true) {
            if(this.bufferPos == 56)
                break;
            this.update( zeroPaddingByte);
            if(stop){
                Flags.toggle = !Flags.toggle;
                break;
            }

        }
        // The eight length bytes take bufferPos from 56 to 64, which processes the final block.
        this.update( lengthBytes, 8);

        // Takes the top byte of a word, then shifts the word left, four times per word; this gives
        // big-endian output but consumes hashState, which is why reset follows.
        for ( int hashByteIndex = 0; hashByteIndex < 20; ++hashByteIndex) {
            digestBytes[hashByteIndex] = ( byte) (this.hashState[hashByteIndex / 4] >> 24 & 255L);
            this.hashState[hashByteIndex / 4] = this.hashState[hashByteIndex / 4] << 8 & 4294967295L;
            if(stop)
                break;
        }
        this.reset();
        return digestBytes;
    }


    void processBlock() {
        boolean i = Guard.flag;
        // Each new word is the xor of the words 3, 8, 14 and 16 places back, rotated left by one.
        for ( int t = 16; t <= 79; ++t) {
            this.schedule[t] = rotateLeft( this.schedule[t - 3] ^ this.schedule[t - 8] ^ this.schedule[t - 14] ^ this.schedule[t - 16], 1);
            if(i)
                break;
        }
        long a = this.hashState[0];
        long b = this.hashState[1];
        long c = this.hashState[2];
        long d = this.hashState[3];
        long e = this.hashState[4];
        // Each step computes temp from rotateLeft(a, 5), the mixing value, e, the schedule word
        // and the group constant; the registers then move down one place, with b rotated left by
        // 30 as it becomes c.
        for ( int t = 0; t <= 19; ++t) {
            // Takes the bit of c where b has a 1 and the bit of d elsewhere.
            long mixF = ( c ^ d) & b ^ d;
            long temp = (rotateLeft( a, 5) + mixF + e + this.schedule[t] + 1518500249L) & 4294967295L;
            e = d;
            d = c;
            c = rotateLeft( b, 30);
            b = a;
            a = temp;
            if(i)
                break;
        }

        for ( int t = 20; t <= 39; ++t) {
            long mixF = b ^ c ^ d;
            long temp = (rotateLeft( a, 5) + mixF + e + this.schedule[t] + 1859775393L) & 4294967295L;
            e = d;
            d = c;
            c = rotateLeft( b, 30);
            b = a;
            a = temp;
            if(i)
                break;
        }

        for ( int t = 40; t <= 59; ++t) {
            // A bit is set where at least two of b, c and d have it.
            long mixF = b & c | d & (b | c);
            long temp = (rotateLeft( a, 5) + mixF + e + this.schedule[t] + 2400959708L) & 4294967295L;
            e = d;
            d = c;
            c = rotateLeft( b, 30);
            b = a;
            a = temp;
            if(i)
                break;
        }

        for ( int t = 60; t <= 79; ++t) {
            long mixF = b ^ c ^ d;
            long temp = (rotateLeft( a, 5) + mixF + e + this.schedule[t] + 3395469782L) & 4294967295L;
            e = d;
            d = c;
            c = rotateLeft( b, 30);
            b = a;
            a = temp;
            if(i)
                break;
        }

        this.hashState[0] = (this.hashState[0] + a) & 4294967295L;
        this.hashState[1] = (this.hashState[1] + b) & 4294967295L;
        this.hashState[2] = (this.hashState[2] + c) & 4294967295L;
        this.hashState[3] = (this.hashState[3] + d) & 4294967295L;
        this.hashState[4] = (this.hashState[4] + e) & 4294967295L;
        if(Flags.toggle)
            Guard.flag = !i;
    }

}
