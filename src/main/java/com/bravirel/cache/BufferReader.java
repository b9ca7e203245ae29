package com.bravirel.cache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the rest of a frame as a list of values: u16 type, u16 length, value bytes.
 */
class BufferReader {
    private Map values = new HashMap();

    BufferReader(EndianInputStream input) throws IOException {
        while (input.available() > 0) {
            Integer type = new Integer(input.readUnsignedShort());
            values.put(type, input.readBytes(input.readUnsignedShort()));
        }
    }

    public byte[] getValue(int type) {
        return (byte[]) values.get(new Integer(type));
    }
}
