package com.bravirel.cache;

import java.io.IOException;

/**
 * One entry of an ItemList: a u16 type and a u16-length value.
 */
public class Item {
    private int type;
    private byte[] value;

    Item(EndianInputStream input) throws IOException {
        type = input.readUnsignedShort();
        value = input.readBytes(input.readUnsignedShort());
    }

    void writeTo(EndianOutputStream output) {
        output.writeShort(type);
        output.writeShort(value.length);
        output.write(value, 0, value.length);
    }
}
