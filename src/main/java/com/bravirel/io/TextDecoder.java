package com.bravirel.io;

import java.io.IOException;
import java.util.Base64;

/**
 * Reverse of TextEncoder: turns stored Base64 text back into bytes.
 */
public class TextDecoder {

    public static byte[] decode(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
