package com.bravirel.cache;

/**
 * Lock shared by the values of one layout.
 */
class LayoutBuilder {
}
