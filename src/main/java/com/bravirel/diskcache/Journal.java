package com.bravirel.diskcache;

import com.bravirel.core.model.Record;

/**
 * One entry of the data file: a record and the offset where it begins.
 */
class Journal {
    static boolean flag = false;
    private Record record;
    private long offset;

    public void setRecord(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
