/*
 * Carries text of kind 3, encoded and decoded with the platform's default charset.
 */
package com.bravirel.cache;

import java.io.IOException;

class TextRecord extends Packet {
    final String value;

    TextRecord(EndianInputStream input) throws IOException {
        // Takes every byte that available() reports as the text, so the stream must hold nothing
        // after this value.
        value = new String(input.readBytes(input.available()));
    }

    public void writeTo(EndianOutputStream output) {
        byte[] data = value.getBytes();
        output.writeShort(1 + data.length);
        output.writeByte(getKind());
        output.write(data, 0, data.length);
    }

    public int getKind() {
        return 3;
    }
}
