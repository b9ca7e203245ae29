/*
 * Static helpers for text fields and raw bytes: split and join undo each other for one separator,
 * so join(split(t, c), c) gives back t. dump prints bytes as hex lines, and digest returns the hex
 * digest of a text.
 */
package com.bravirel.cache;

import com.bravirel.utils.Md5Digest;
import java.io.PrintStream;
import java.util.ArrayList;

class Charsets {
    /** Splits at every separator and keeps empty fields, trailing ones too. */
    static String[] split(String text, char separator) {
        // Example: "a,,b," split at ',' gives "a", "", "b", ""; an empty text gives one empty
        // field.
        ArrayList fields = new ArrayList();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            fields.add(text.substring(start, end));
            start = end + 1;
        }
        fields.add(text.substring(start));
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    static String join(String[] fields, char separator) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                buffer.append(separator);
            }
            buffer.append(fields[i]);
        }
        return buffer.toString();
    }

    static void dump(PrintStream out, byte[] data, String prefix) {
        for (int i = 0; i < data.length; i += 16) {
            out.print(prefix);
            for (int j = i; j < data.length && j < i + 16; j++) {
                // OR-ing 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // 0x0A prints as "0a"; each printed line holds at most 16 bytes.
                out.print(Integer.toHexString((data[j] & 0xFF) | 0x100).substring(1) + " ");
            }
            out.println();
        }
    }

    static String digest(String text) {
        return new Md5Digest(text).digestHex();
    }
}
