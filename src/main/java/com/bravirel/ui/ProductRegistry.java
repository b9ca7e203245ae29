package com.bravirel.ui;

/**
 * The product registry; the main window keeps its one instance.
 */
public class ProductRegistry {
}
