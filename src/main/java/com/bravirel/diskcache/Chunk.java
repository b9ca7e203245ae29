package com.bravirel.diskcache;

import com.bravirel.core.model.Record;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Marker entry of one record: its name and its offset in the data file.
 */
class Chunk {
    private String name;
    private long offset;

    public Chunk(Record record, long offset) {
        this.name = record.getName();
        this.offset = offset;
    }

    public Chunk(Journal entry) {
        this(entry.getRecord(), entry.getOffset());
    }

    public void writeTo(OutputStream output) throws IOException {
        DataOutputStream data = new DataOutputStream(output);
        JournalWriter.writeText(data, name);
        data.writeLong(offset);
        data.flush();
    }
}
