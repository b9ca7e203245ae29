/*
 * A RawRecord whose body is written under kind 2 instead of 6.
 */
package com.bravirel.cache;

class ByteRecord extends RawRecord {
    ByteRecord(byte[] body) {
        super(body);
    }

    public int getKind() {
        return 2;
    }
}
