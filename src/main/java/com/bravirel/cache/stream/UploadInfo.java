/*
 * Holds three values set once by the constructor; no method changes them afterwards.
 */
package com.bravirel.cache.stream;

/**
 * Name, size and mode of an outgoing transfer.
 */
public class UploadInfo {
    private String name;
    private long size;
    private int mode;

    public UploadInfo(String name, long size, int mode) {
        this.name = name;
        this.size = size;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getMode() {
        return mode;
    }
}
