package com.bravirel.cache;

import java.io.IOException;

/**
 * Arguments that end a call or remove frame: the rest of the frame, empty when there are none.
 */
class Arguments {
    private byte[] data;

    Arguments() {
        data = new byte[0];
    }

    Arguments(EndianInputStream input) throws IOException {
        data = input.readBytes(input.available());
    }

    void writeTo(EndianOutputStream output) {
        output.write(data, 0, data.length);
    }
}
