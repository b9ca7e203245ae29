package com.bravirel.ui;

import java.awt.Rectangle;

import javax.swing.text.DefaultCaret;

/**
 * A caret that leaves the view where it is while the {@link HelpViewer}
 * scrolls itself to the end.
 */
class ViewCaret extends DefaultCaret {
	private final HelpViewer viewer;

	ViewCaret(HelpViewer viewer) {
		this.viewer = viewer;
	}

	@Override protected void adjustVisibility(Rectangle rectangle) {
		if (!HelpViewer.isAutoScroll(viewer)) {
			super.adjustVisibility(rectangle);
		}
	}
}
