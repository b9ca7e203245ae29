package com.bravirel.config;

/**
 * Something that carries a text.
 */
public interface Labeled {

    String getText();

}
