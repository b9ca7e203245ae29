package com.bravirel.cache;

/**
 * Receives the replies and server messages of the stored contact list service.
 */
interface DispatchListener {
    void onInvoke(String name, Arguments arguments);

    void onRemovedWithArguments(String name, Arguments arguments);

    void onRemoved(String name);

    void onMessage(String message);

    void onAddResult(Record record, StatusCode status);

    void onUpdateResult(Record record, StatusCode status);

    void onDeleteResult(Record record, StatusCode status);

    void onBatchComplete();

    void onInfo(BufferReader info);

    void onRecords(Record[] records, int total, int requestId);
}
