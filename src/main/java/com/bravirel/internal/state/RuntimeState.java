/*
 * Holds a single static boolean that starts as false.
 */
package com.bravirel.internal.state;

public class RuntimeState {
    public static boolean flag = false;
}
