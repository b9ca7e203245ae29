package com.bravirel.config;

import java.util.Properties;

import com.bravirel.device.LicenseManager;
import com.bravirel.net.session.SessionClient;
import com.bravirel.ui.Entry;
import com.bravirel.ui.MainWindow;
import com.bravirel.xmpp.XmppClient;

/**
 * Creates the protocol client for an account: the session client for
 * protocols 10 and 40, the XMPP client for protocol 50. It also starts
 * the licence manager and shows the licence.
 */
public class ConnectionFactory {
    private static boolean initialized;

    /**
     * Names the licence slots from the licence bundle and reads the licence from the data
     * directory, once.
     */
    public static synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            LicenseManager.setSlotNames(null);
            LicenseManager.loadFrom(MainWindow.getDataFile().getParentFile());
        }
    }

    static boolean isSupported(int protocol) {
        return protocol == 10 || protocol == 40 || (protocol == 50 && ConfigLoader.isClassAvailable());
    }

    /**
     * @return the client, or null if no client serves the protocol
     */
    public static Connection create(ConnectionListener listener, int protocol, Properties options, String account) {
        if (!isSupported(protocol)) {
            return null;
        }
        Config config = new Config(listener, protocol, options);
        String password = config.getOptions().getProperty(Entry.PASSWORD, "");
        if (protocol == 50) {
            return new XmppClient(config, account, password);
        }
        return new SessionClient(config, account, password);
    }

    /**
     * Shows the licence, and asks for a new one while it is not valid.
     */
    public static void showLicense() {
        LicenseManager.retryUntilValid();
    }
}
