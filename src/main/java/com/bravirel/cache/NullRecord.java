/*
 * Kind 0 with no value: reading consumes nothing, and writing gives length 1 plus the kind byte.
 */
package com.bravirel.cache;

import java.io.IOException;

class NullRecord extends Packet {
    NullRecord(EndianInputStream input) throws IOException {
    }

    public void writeTo(EndianOutputStream output) {
        output.writeShort(1);
        output.writeByte(getKind());
    }

    public int getKind() {
        return 0;
    }
}
