/*
 * Models a 16-byte little-endian header made of a 16-bit type, a 16-bit flags field and twelve
 * bytes that are skipped when read and written as zeros. One constructor parses it from a stream,
 * and the other builds it from a type so that writeTo can emit it.
 */
package com.bravirel.cache;

import java.io.IOException;

public class Header {
    int type;
    
    int flags;
    
    private static String label;
    
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x26;
                break;
            case 1:
                key = 0x5A;
                break;
            case 2:
                key = 0x08;
                break;
            case 3:
                key = 0x7E;
                break;
            default:
                key = 0x24;
                break;
            }
            chars[i] ^= key;
            i++;
        } while (i < length);
        label = new String(chars).intern();
    }

    Header(EndianInputStream input) throws IOException {
        input.setLittleEndian();
        type = input.readUnsignedShort();
        flags = input.readUnsignedShort();
        // The three 4-byte skips consume exactly the three zero ints that writeTo writes, so read
        // and write stay the same size.
        input.skip(4);
        input.skip(4);
        input.skip(4);
    }

    Header(int type) {
        this.type = type;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String toString() {
        // The type is printed in hex and the flags in decimal, e.g. type 26 with flags 3 appends
        // 1a and then 3.
        return label + Integer.toHexString(type) + "" + flags + "";
    }

    void writeTo(EndianOutputStream output) {
        output.setLittleEndian();
        output.writeShort(type);
        output.writeShort(flags);
        output.writeInt(0);
        output.writeInt(0);
        output.writeInt(0);
    }
}
