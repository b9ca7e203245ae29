/*
 * Carries one boolean as a value of kind 1: any nonzero byte reads as true, and writeTo sends it
 * back as 1 or 0.
 */
package com.bravirel.cache;

import java.io.IOException;

class BoolRecord extends Packet {
    final boolean value;

    BoolRecord(EndianInputStream input) throws IOException {
        value = input.readUnsignedByte() != 0;
    }

    public void writeTo(EndianOutputStream output) {
        // Length 2 counts the kind byte and the value byte.
        output.writeShort(1 + 1);
        output.writeByte(getKind());
        output.writeByte(value ? 1 : 0);
    }

    public int getKind() {
        return 1;
    }
}
