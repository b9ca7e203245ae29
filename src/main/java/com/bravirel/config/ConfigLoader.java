package com.bravirel.config;

import com.bravirel.xmpp.XmppClient;

/**
 * Answers what this installation offers: the optional protocol library,
 * the Java version, the setup done at run time; and canonical account names.
 */
public class ConfigLoader {

    /**
     * @return whether the library of the optional protocol (50) is there
     */
    public static boolean isClassAvailable() {
        try {
            Class.forName("org.jivesoftware.smack.XMPPConnection", false, ConfigLoader.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * @return whether a client for the other optional protocol (60) is there: this
     *     program has none
     */
    public static boolean isAltClassAvailable() {
        return false;
    }

    /**
     * Compares the Java version with a dotted version; missing parts count as 0.
     */
    public static boolean isVersionAtLeast(String version) {
        String[] have = System.getProperty("java.specification.version").split("\\.");
        String[] want = version.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int a = part(have, i);
            int b = part(want, i);
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return whether the system property of a run-time setup is set
     */
    public static boolean isConfigured(String key) {
        return System.getProperties().containsKey(key);
    }

    /**
     * Sends the pending list changes of a connection to its server.
     */
    public static void sendPendingLists(Connection connection) throws Exception {
        if (connection instanceof XmppClient) {
            ((XmppClient) connection).sendPendingLists();
        }
    }

    /**
     * The canonical name of an account: trimmed, lower case, without a resource part.
     */
    public static String normalizeName(int kind, String name) {
        String canonical = name.trim().toLowerCase();
        int slash = canonical.indexOf('/');
        return slash < 0 ? canonical : canonical.substring(0, slash);
    }
}
