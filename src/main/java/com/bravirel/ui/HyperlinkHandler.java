package com.bravirel.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkHandler implements HyperlinkListener {
	private final HelpViewer viewer;

	/**
	 * Create a Hyperlink listener for the given text viewer.
	 *
	 * @param viewer the viewer whose links are being listened to
	 */
	protected HyperlinkHandler(HelpViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Open the URL of an activated link.
	 *
	 * @param event the hyperlink event
	 */
	@Override public void hyperlinkUpdate(HyperlinkEvent event) {
		if ((event.getSource() == viewer.getTextPane()) && (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)) {
			MainWindow.settings.openUrl(event.getURL() != null ? event.getURL().toString() : event.getDescription());
		}
	}

}
