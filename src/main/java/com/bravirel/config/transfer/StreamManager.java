package com.bravirel.config.transfer;

/**
 * Runs the transfers of a connection one after another, on a thread of its own.
 */
public class StreamManager {
}
