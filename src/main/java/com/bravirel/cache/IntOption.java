/*
 * Carries a 32-bit int of kind 5, written as length 5: the kind byte plus four value bytes.
 */
package com.bravirel.cache;

import java.io.IOException;

class IntOption extends Packet {
    final int value;

    IntOption(EndianInputStream input) throws IOException {
        value = input.readInt();
    }

    public void writeTo(EndianOutputStream output) {
        output.writeShort(1 + 4);
        output.writeByte(getKind());
        output.writeInt(value);
    }

    public int getKind() {
        return 5;
    }
}
