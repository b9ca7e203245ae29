package com.bravirel.cache;

/**
 * Lock shared by the values of one layout.
 */
public class LayoutBuilder {
}
