/*
 * Wraps a stream or byte array and reads fixed-width integers and length-prefixed strings from it.
 * It throws EOFException as soon as bytes run out instead of returning short data. Shorts are
 * built from bytes and ints from shorts, so one endianness flag governs every width.
 */
package com.bravirel.cache;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads unsigned and signed integers and length-prefixed strings, big-endian unless
 * setLittleEndian() was called.
 */
public class EndianInputStream extends FilterInputStream {
    /**
     * Static flags shared by every stream; ContactListService reads aborted to choose its parsing
     * paths.
     */
    static boolean stop = false;
    static boolean aborted = false;
    private boolean littleEndian;

    public EndianInputStream(InputStream input) {
        super(input);
    }

    public EndianInputStream(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public void setLittleEndian() {
        littleEndian = true;
    }

    public int readUnsignedByte() throws IOException {
        int value = read();
        if (value < 0) {
            throw new EOFException();
        }
        return value;
    }

    public int readUnsignedShort() throws IOException {
        int first = readUnsignedByte();
        int second = readUnsignedByte();
        // Example: bytes 12 34 give 0x1234 big-endian and 0x3412 little-endian.
        return littleEndian ? second << 8 | first : first << 8 | second;
    }

    public int readInt() throws IOException {
        int first = readUnsignedShort();
        int second = readUnsignedShort();
        // Both halves are unsigned, so sign extension cannot disturb the OR; only the top bit of
        // the high half makes the result negative.
        return littleEndian ? second << 16 | first : first << 16 | second;
    }

    public byte[] readBytes(int count) throws IOException {
        byte[] data = new byte[count];
        int done = 0;
        // read may return fewer bytes than asked for, so the loop keeps going until count bytes
        // have arrived.
        while (done < count) {
            int read = read(data, done, count - done);
            if (read < 0) {
                throw new EOFException();
            }
            done += read;
        }
        return data;
    }

    public long skip(long count) throws IOException {
        // Unlike FilterInputStream.skip, this reads and discards exactly count bytes or throws
        // EOFException.
        readBytes((int) count);
        return count;
    }

    public String readDefaultString8() throws IOException {
        // The length is one unsigned byte, so at most 255 bytes; the bytes decode with the
        // platform's default charset.
        return new String(readBytes(readUnsignedByte()));
    }

    /** Reads a u16-length string; with stripNull a trailing NUL character is dropped. */
    public String readDefaultString16(boolean stripNull) throws IOException {
        String text = new String(readBytes(readUnsignedShort()));
        if (stripNull && text.endsWith("\0")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
