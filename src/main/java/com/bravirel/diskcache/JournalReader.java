package com.bravirel.diskcache;

import com.bravirel.core.model.Record;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the entries JournalWriter wrote, each with the offset where it begins.
 */
class JournalReader {
    private DataInputStream input;
    private long offset;

    public JournalReader(InputStream input) {
        this.input = new DataInputStream(input);
    }

    /** The next entry, or null at the end of the file. */
    public Journal read() throws IOException {
        Journal entry = new Journal();
        entry.setOffset(offset);
        String name;
        try {
            name = readText();
        } catch (EOFException e) {
            return null;
        }
        entry.setRecord(new Record(name, readText()));
        return entry;
    }

    private String readText() throws IOException {
        byte[] data = new byte[input.readInt()];
        input.readFully(data);
        offset += 4 + data.length;
        return new String(data, JournalWriter.CHARSET);
    }

    public void close() throws IOException {
        input.close();
    }
}
