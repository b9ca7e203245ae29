package com.bravirel.cache;

class ByteRecord extends Packet {
    final byte[] body;

    ByteRecord(byte[] body) {
        this.body = body;
    }

    public void writeTo(EndianOutputStream output) {
        output.writeShort(1 + body.length);
        output.writeByte(getKind());
        output.write(body, 0, body.length);
    }

    public int getKind() {
        return 2;
    }
}
