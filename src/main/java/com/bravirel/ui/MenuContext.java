package com.bravirel.ui;

/**
 * The owner of an {@link ActionMenu}.
 */
interface MenuContext {
}
