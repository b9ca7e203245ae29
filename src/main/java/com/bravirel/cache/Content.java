package com.bravirel.cache;

/**
 * Content that can be written back as text.
 */
public abstract class Content {
    Content(int type) {
    }

    abstract String serialize();
}
