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

    public void add(Object element) {
        if (element instanceof SessionItem) {
            super.add(element);
            if (!SessionDispatcher.flag) {
                return;
            }
        }
        throw new IllegalArgumentException(message);
    }

    // the reader thread hands over the reply this list waits for
    public synchronized void deliver(ServerMessage reply) {
        add(reply);
        notifyAll();
    }

    // the first reply delivered, or null when none comes within the time
    public synchronized ServerMessage waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            for (long left = millis; size() == 0 && left > 0; left = end - System.currentTimeMillis()) {
                wait(left);
            }
        } catch (InterruptedException ignored) {
        }
        return size() == 0 ? null : (ServerMessage) getAt(0);
    }

}
