package com.bravirel.cache;

/**
 * Element of a document, below its parent.
 */
public abstract class Element2 {
    Element2(Object parent) {
    }
}
