/*
 * Builds a read-only HTML pane inside a scroll pane, with a custom caret, tooltip registration,
 * and listeners for resizing, hyperlinks and mouse clicks. Each of these helpers holds a reference
 * back to this viewer. The static accessors let the helpers read and change the shared
 * scrolled-to-end and auto-scroll flags. scrollToBottom moves the view to the end and turns
 * auto-scroll back on.
 */
package com.bravirel.ui;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ToolTipManager;

import com.bravirel.swing.text.HtmlPane;

public class HelpViewer {
	/**
	 * Field initializers run before the constructor body, so these helpers exist before the text
	 * pane does and are attached to it only there.
	 */
	private ScrollSyncAdapter scrollPaneHelper = new ScrollSyncAdapter(this);
	private HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(this);
	private ViewMouseHandler mouseHandler = new ViewMouseHandler(this);
	
	private HtmlPane textPane;
	private JScrollPane scrollPane;
	private boolean scrolledToEnd;
	/**
	 * Starts true, so new content follows the bottom until a helper clears it through
	 * setAutoScroll.
	 */
	private boolean autoScroll = true;
	public HelpViewer() {
		scrollPane = new JScrollPane();
		textPane = new HtmlPane();
		textPane.setCaret(new ViewCaret(this));
		textPane.setEditable(false);
		ToolTipManager.sharedInstance().registerComponent(textPane);
		scrollPane.setViewportView(textPane);
		textPane.addComponentListener(scrollPaneHelper);
		textPane.addHyperlinkListener(hyperlinkHandler);
		textPane.addMouseListener(mouseHandler);
	}
	/**
	 * Retrieve the underlying scrollpane.
	 *
	 * @return the underlying scrollpane
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	/**
	 * Retrieve the underlying viewport.
	 *
	 * @return the underlying viewport
	 */
	public JViewport getViewport() {
		return scrollPane.getViewport();
	}
	/**
	 * Retrieve the underlying text pane.
	 *
	 * @return the underlying text pane
	 */
	public HtmlPane getTextPane() {
		return textPane;
	}
	
	/**
	 * Scroll the viewport to the bottom of the document.
	 * Sets the scrollbar to auto scroll for new content.
	 */
	public void scrollToBottom() {
		JViewport viewport = getViewport();
		Dimension dimension = viewport.getViewSize();
		Dimension extent = viewport.getExtentSize();
		Point point = new Point(0, 0);
		// If the document fits in the view, y stays at 0 unless Config.FLAG is nonzero. For
		// example, a 300-pixel view of a 1000-pixel document gives y 700.
		if (extent.height >= dimension.height) {
			point.y = 0;
			if (Config.FLAG != 0) {
				point.y = dimension.height - extent.height;
			}
		} else {
			point.y = dimension.height - extent.height;
		}
		viewport.setViewPosition(point);
		autoScroll = true;
		JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
		// Moves the scrollbar to its maximum as well, so it agrees with the new viewport position.
		scrollBar.setValue(scrollBar.getMaximum());
	}

	static boolean isScrolledToEnd(HelpViewer viewer) {
		return viewer.scrolledToEnd;
	}

	static HtmlPane textPaneOf(HelpViewer viewer) {
		return viewer.textPane;
	}

	static JScrollPane scrollPaneOf(HelpViewer viewer) {
		return viewer.scrollPane;
	}

	static boolean setAutoScroll(HelpViewer viewer, boolean autoScroll) {
		viewer.autoScroll = autoScroll;
		// Returns the value just stored, so callers can use the assignment inline.
		return autoScroll;
	}

	static boolean isAutoScroll(HelpViewer viewer) {
		return viewer.autoScroll;
	}

	static boolean setScrolledToEnd(HelpViewer viewer, boolean scrolledToEnd) {
		viewer.scrolledToEnd = scrolledToEnd;
		return scrolledToEnd;
	}
}
