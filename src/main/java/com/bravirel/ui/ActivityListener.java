package com.bravirel.ui;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
 * Restarts the idle timer on every key and mouse motion.
 */
class ActivityListener implements AWTEventListener {
	private final MainWindow window;

	ActivityListener(MainWindow window) {
		this.window = window;
	}

	public void eventDispatched(AWTEvent event) {
		window.resetIdleTimer();
	}
}
