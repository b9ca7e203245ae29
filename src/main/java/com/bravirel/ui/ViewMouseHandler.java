package com.bravirel.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;

/**
 * Stops the auto-scroll of a {@link HelpViewer} while the user works in
 * the text above its end, and restarts it at the end.
 */
class ViewMouseHandler extends MouseAdapter {
	private final HelpViewer viewer;

	ViewMouseHandler(HelpViewer viewer) {
		this.viewer = viewer;
	}

	@Override public void mousePressed(MouseEvent event) {
		JScrollBar bar = HelpViewer.scrollPaneOf(viewer).getVerticalScrollBar();
		boolean atEnd = bar.getValue() + bar.getVisibleAmount() >= bar.getMaximum();
		HelpViewer.setScrolledToEnd(viewer, atEnd);
		HelpViewer.setAutoScroll(viewer, atEnd);
	}
}
