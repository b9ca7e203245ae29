package com.bravirel.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps a {@link HelpViewer} scrolled to its end while it auto-scrolls.
 */
class ScrollSyncAdapter extends ComponentAdapter {
	private final HelpViewer viewer;

	ScrollSyncAdapter(HelpViewer viewer) {
		this.viewer = viewer;
	}

	@Override public void componentResized(ComponentEvent event) {
		if (HelpViewer.isAutoScroll(viewer)) {
			viewer.scrollToBottom();
			HelpViewer.setScrolledToEnd(viewer, true);
		}
	}
}
