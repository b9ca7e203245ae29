/*
 * Carries a double of kind 1 as its 64 IEEE bits, with the low 32-bit half first and then the high
 * half.
 */
package com.bravirel.cache;

import java.io.IOException;

class DoubleRecord extends Packet {
    final double value;

    DoubleRecord(EndianInputStream input) throws IOException {
        // Masking the low half keeps its sign bit from filling the upper 32 bits; a low half of
        // 0x80000000 would otherwise set them all.
        value = Double.longBitsToDouble(input.readInt() & 0xFFFFFFFFL | (long) input.readInt() << 32);
    }

    public void writeTo(EndianOutputStream output) {
        long bits = Double.doubleToLongBits(value);
        output.writeShort(1 + 8);
        output.writeByte(getKind());
        output.writeInt((int) bits);
        output.writeInt((int) (bits >>> 32));
    }

    public int getKind() {
        return 1;
    }
}
