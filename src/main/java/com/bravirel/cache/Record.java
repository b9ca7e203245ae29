/*
 * Reads and writes one contact-list entry in the layout: u16 text length and text bytes, u16 group
 * id, u16 item id, u16 type, then u16 attribute length and attribute bytes. ContactListService
 * builds Records from OP_RECORDS frames and writes them into add, update and delete chunks.
 */
package com.bravirel.cache;

import java.io.IOException;

/**
 * One entry of the stored contact list: its text, group id, item id, type and attribute block.
 */
public class Record {
    private String text;
    private int groupId;
    private int itemId;
    private int type;
    private byte[] attributes;

    Record(EndianInputStream input) throws IOException {
        // Reads in the stream's current byte order; a trailing NUL stays in the text because
        // stripNull is false.
        text = input.readDefaultString16(false);
        groupId = input.readUnsignedShort();
        itemId = input.readUnsignedShort();
        type = input.readUnsignedShort();
        attributes = input.readBytes(input.readUnsignedShort());
    }

    Record(Record source) {
        this(source.text, source.groupId, source.itemId, source.type);
        // Shares the source's attribute array instead of copying it.
        attributes = source.attributes;
    }

    Record(String text, int groupId, int itemId, int type) {
        this.text = text;
        this.groupId = groupId;
        this.itemId = itemId;
        this.type = type;
        attributes = new byte[0];
    }

    public String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    void writeTo(EndianOutputStream output) {
        byte[] data = text.getBytes();
        // Switches the caller's stream to big-endian and leaves it that way for anything written
        // afterwards.
        output.useBigEndian();
        output.writeShort(data.length);
        output.write(data, 0, data.length);
        output.writeShort(groupId);
        output.writeShort(itemId);
        output.writeShort(type);
        output.writeShort(attributes.length);
        output.write(attributes, 0, attributes.length);
    }
}
