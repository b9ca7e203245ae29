package com.bravirel.cache;

/**
 * A record sent with an add, update or delete request, waiting for its status.
 */
class PendingRecord {
    private int operation;
    private Record record;

    PendingRecord(int operation, Record record) {
        this.operation = operation;
        this.record = record;
    }

    Record getRecord() {
        return record;
    }

    int getOperation() {
        return operation;
    }
}
