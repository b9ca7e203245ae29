/*
 * Carries a 64-bit long of kind 4 as two ints, low half first; masking the low half stops its sign
 * bit from spreading into the high half.
 */
package com.bravirel.cache;

import java.io.IOException;

class LongRecord extends Packet {
    final long value;

    LongRecord(EndianInputStream input) throws IOException {
        value = input.readInt() & 0xFFFFFFFFL | (long) input.readInt() << 32;
    }

    public void writeTo(EndianOutputStream output) {
        output.writeShort(1 + 8);
        output.writeByte(getKind());
        output.writeInt((int) value);
        output.writeInt((int) (value >>> 32));
    }

    public int getKind() {
        return 4;
    }
}
