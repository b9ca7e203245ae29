/*
 * Packet of kind 3 holding one byte, read from a stream and written back length-prefixed.
 */
package com.bravirel.cache;

import java.io.IOException;

class TripleOption extends Packet {
    /** One of three options: 0, 1 or 2. */
    final int value;

    TripleOption(EndianInputStream input) throws IOException {
        value = input.readUnsignedByte();
    }

    public void writeTo(EndianOutputStream output) {
        // Prefix 2 counts kind and value bytes.
        output.writeShort(1 + 1);
        output.writeByte(getKind());
        output.writeByte(value);
    }

    public int getKind() {
        return 3;
    }
}
