package com.bravirel.utils;

import java.util.Properties;

/**
 * Preferences as key/value text, with typed reads and writes.
 */
public class PreferenceStore extends Properties {

    public boolean getBoolean(String key, boolean def) {
        String value = getProperty(key);
        return value == null ? def : Boolean.valueOf(value).booleanValue();
    }

    public String getString(String key, String def) {
        return getProperty(key, def);
    }

    public Entry entry(String key) {
        return new Entry(key);
    }

    /**
     * One key of the store, to be written.
     */
    public class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        public void setBoolean(boolean value) {
            setProperty(key, String.valueOf(value));
        }

        public void setString(String value) {
            setProperty(key, value);
        }
    }
}
