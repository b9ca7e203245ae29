/*
 * Passes each activated link to the settings' openUrl. It uses the resolved URL when the pane
 * could build one and the raw link text otherwise; other link events are ignored.
 */
package com.bravirel.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens the activated links of the welcome page.
 */
class WelcomeLinkListener implements HyperlinkListener {
	WelcomeLinkListener(MainWindow window) {
	}

	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			MainWindow.settings.openUrl(event.getURL() != null ? event.getURL().toString() : event.getDescription());
		}
	}
}
