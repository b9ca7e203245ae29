/*
 * Checks that a mouse press in the help viewer's text pane turns auto-scroll off when the view is
 * above the end of the text, and back on when the view is at the end. One event-queue task fills
 * and lays out the text, and a second does the scrolls and presses.
 */
package com.bravirel.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;

import org.junit.Test;

public class HelpViewerTest {

	private final HelpViewer viewer = new HelpViewer();
	/**
	 * Holds the two readings taken on the event thread, because an anonymous Runnable cannot
	 * assign locals; invokeAndWait returns only after both are set.
	 */
	private final boolean[] autoScroll = new boolean[2];

	private void press() {
		viewer.getTextPane().dispatchEvent(new MouseEvent(viewer.getTextPane(), MouseEvent.MOUSE_PRESSED,
			0, 0, 5, 5, 1, false));
	}

	@Test public void clickingAboveTheEndStopsAutoScrollAndAtTheEndRestartsIt() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < 100; i++) {
					text.append("line ").append(i).append("<br>");
				}
				viewer.getTextPane().setText(text.toString());
				// A hundred lines in a 100-pixel-high pane make the text taller than the view, so
				// the scroll bar has room to move.
				viewer.getScrollPane().setSize(200, 100);
				viewer.getScrollPane().doLayout();
				viewer.getViewport().doLayout();
			}
		});
		// The pending resize events run first; then nothing comes between the steps.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				JScrollBar bar = viewer.getScrollPane().getVerticalScrollBar();
				bar.setValue(0);
				press();
				autoScroll[0] = HelpViewer.isAutoScroll(viewer);
				bar.setValue(bar.getMaximum());
				press();
				autoScroll[1] = HelpViewer.isAutoScroll(viewer);
			}
		});
		assertFalse(autoScroll[0]);
		assertTrue(autoScroll[1]);
	}
}
