package com.bravirel.cache;

/**
 * Result code the server gives for one added, updated or deleted record; 0 is success.
 */
class StatusCode {
    private int code;

    StatusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
