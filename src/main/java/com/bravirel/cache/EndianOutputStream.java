/*
 * Buffers bytes in memory, writing shorts and ints in the byte order set by the last useBigEndian
 * or setLittleEndian call; callers take the result with toByteArray.
 */
package com.bravirel.cache;

import java.io.ByteArrayOutputStream;

/**
 * Collects bytes of a packet: little-endian at first and after setLittleEndian(), big-endian after useBigEndian().
 */
public class EndianOutputStream extends ByteArrayOutputStream {
    private boolean bigEndian;

    public void useBigEndian() {
        bigEndian = true;
    }

    public void setLittleEndian() {
        bigEndian = false;
    }

    public void writeByte(int value) {
        write(value);
    }

    public void writeShort(int value) {
        if (bigEndian) {
            // Only the low 8 bits of each write reach the buffer, so 0x1234 gives 12 34 big-endian
            // and 34 12 little-endian.
            write(value >> 8);
            write(value);
        } else {
            write(value);
            write(value >> 8);
        }
    }

    public void writeInt(int value) {
        if (bigEndian) {
            writeShort(value >> 16);
            writeShort(value);
        } else {
            writeShort(value);
            writeShort(value >> 16);
        }
    }

    public void writeShortStringDefault(String text) {
        byte[] data = text.getBytes();
        // The length is a single byte, so text must encode to at most 255 bytes for it to match
        // the bytes that follow.
        writeByte(data.length);
        write(data, 0, data.length);
    }
}
