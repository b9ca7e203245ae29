/*
 * Carries an unsigned 16-bit value of kind 2, written as length 3: the kind byte plus two value
 * bytes.
 */
package com.bravirel.cache;

import java.io.IOException;

class ShortRecord extends Packet {
    final int value;

    ShortRecord(EndianInputStream input) throws IOException {
        value = input.readUnsignedShort();
    }

    public void writeTo(EndianOutputStream output) {
        output.writeShort(1 + 2);
        output.writeByte(getKind());
        output.writeShort(value);
    }

    public int getKind() {
        return 2;
    }
}
