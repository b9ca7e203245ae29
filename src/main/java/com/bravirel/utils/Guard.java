package com.bravirel.utils;

/**
 * Holds a static flag that the loops of this package read; it keeps its initial value.
 */
class Guard {
    static boolean flag;
}
