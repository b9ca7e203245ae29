package com.bravirel.ui;

/**
 * A component whose tool tips are {@link CustomToolTip}s.
 */
interface TipOwner {
}
