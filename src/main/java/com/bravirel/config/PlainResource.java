package com.bravirel.config;

/**
 * A resource that can be fetched: downloads and download callbacks.
 */
public interface PlainResource {
}
