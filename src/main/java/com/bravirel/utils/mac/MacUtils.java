/*
 * Connects the platform Desktop's About, Preferences and Quit callbacks to one MacAppListener,
 * held by a shared singleton. It also asks the taskbar for the user's attention. The handlers are
 * installed only in addListener, after the listener is stored, so no callback can arrive before a
 * listener exists. A later addListener replaces the earlier listener.
 */
package com.bravirel.utils.mac;

import java.awt.Desktop;
import java.awt.Taskbar;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Mac OS integration through the desktop and taskbar of the platform.
 */
public class MacUtils implements AboutHandler, PreferencesHandler, QuitHandler {
    private static MacUtils instance = new MacUtils();
    private MacAppListener listener;

    public static MacUtils getInstance() {
        return instance;
    }

    /**
     * Passes the About, Preferences and Quit menu items to a listener.
     */
    public void addListener(MacAppListener listener) {
        this.listener = listener;
        // Without desktop support the listener is stored but no handler is installed, so no menu
        // event reaches it.
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            desktop.setAboutHandler(this);
            desktop.setPreferencesHandler(this);
            desktop.setQuitHandler(this);
        }
    }

    public static void requestAttention(boolean critical) {
        if (Taskbar.isTaskbarSupported()) {
            Taskbar.getTaskbar().requestUserAttention(true, critical);
        }
    }

    public void handleAbout(AboutEvent event) {
        listener.showAboutDialog(event);
    }

    public void handlePreferences(PreferencesEvent event) {
        listener.showPreferences(event);
    }

    public void handleQuitRequestWith(QuitEvent event, QuitResponse response) {
        listener.onExitRequested(event);
        // Each quit request is cancelled after the listener is told, so the platform does not end
        // the application itself; only the listener's own code can.
        response.cancelQuit();
    }
}
