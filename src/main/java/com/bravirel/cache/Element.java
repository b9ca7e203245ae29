package com.bravirel.cache;

/**
 * Element of a document, below its parent.
 */
public abstract class Element {
    Element(Object parent) {
    }
}
