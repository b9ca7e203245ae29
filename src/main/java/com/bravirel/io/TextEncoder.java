package com.bravirel.io;

import java.util.Base64;

/**
 * Turns bytes into text that can be stored in a settings file (Base64).
 */
public class TextEncoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
