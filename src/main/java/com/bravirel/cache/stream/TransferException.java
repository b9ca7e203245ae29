package com.bravirel.cache.stream;

/**
 * A transfer could not be started or continued.
 */
public class TransferException extends Exception {
    public TransferException(String message) {
        super(message);
    }
}
