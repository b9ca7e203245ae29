package com.bravirel.net.session;

import com.bravirel.utils.ObjectList;

public class TypedList extends ObjectList {
    private static final String message;

    // decode the message for rejected elements
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 2 : i % 5 == 2 ? 82 : i % 5 == 1 ? 103 : i % 5 != 0 ? 46 : 11;
            i = i + 1;
        } while (i < cs.length);
        message = new String(cs).intern();
    }

    public SessionItem getAt(long i) {
        return (SessionItem)get(i);
    }

    public void add(Object var) {
        if (var instanceof SessionItem) {
            super.add(var);
            if (!SessionDispatcher.flag) {
                return;
            }
        }
        throw new IllegalArgumentException(message);
    }

}
