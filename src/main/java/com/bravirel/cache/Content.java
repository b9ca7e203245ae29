package com.bravirel.cache;

/**
 * Typed text content that can be written back as text.
 */
public abstract class Content {
    final int type;

    Content(int type) {
        this.type = type;
    }

    abstract String serialize();
}
