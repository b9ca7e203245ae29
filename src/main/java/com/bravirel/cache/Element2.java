package com.bravirel.cache;

/**
 * Element of a document, below its parent.
 */
public abstract class Element2 {
    final Object parent;

    Element2(Object parent) {
        this.parent = parent;
    }
}
