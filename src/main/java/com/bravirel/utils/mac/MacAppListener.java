package com.bravirel.utils.mac;

import java.util.EventObject;

/**
 * Receives the application menu events of Mac OS.
 */
public interface MacAppListener {

    void showAboutDialog(EventObject event);

    void showPreferences(EventObject event);

    void onExitRequested(EventObject event);
}
