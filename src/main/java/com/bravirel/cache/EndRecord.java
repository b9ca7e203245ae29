/*
 * A NullRecord of kind 0xFF: it has no value and is written as length 1 plus its kind.
 */
package com.bravirel.cache;

import java.io.IOException;

class EndRecord extends NullRecord {
    EndRecord(EndianInputStream input) throws IOException {
        super(input);
    }

    public int getKind() {
        return 0xFF;
    }
}
