package com.bravirel.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept with a request until its reply arrives.
 */
class Attributes {
    static final Object RECORDS = new Object();
    private Map values = new HashMap();

    Object getValue(Object key) {
        return values.get(key);
    }

    void putValue(Object key, Object value) {
        values.put(key, value);
    }
}
