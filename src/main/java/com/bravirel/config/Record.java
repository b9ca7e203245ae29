package com.bravirel.config;

import java.util.Hashtable;

/**
 * Named values of a message, such as its headers. An absent text reads as "", an absent number as -1.
 */
public class Record extends Hashtable {

    public boolean has(String key) {
        return containsKey(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? "" : value.toString().trim();
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
