/*
 * A panel with a message label in the centre and a progress bar at the east edge. Static helpers
 * switch the busy cursor and indeterminate progress together, and reset the bar.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A status bar: a message and a progress bar, and the busy state
 * shown by the cursor.
 */
class StatusUtil extends JPanel {
	/**
	 * Starts as a single space instead of empty text, so the label keeps its text height before
	 * the first message.
	 */
	private final JLabel messageLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar();

	StatusUtil() {
		super(new BorderLayout());
		add(messageLabel, BorderLayout.CENTER);
		add(progressBar, BorderLayout.EAST);
	}

	void setMessage(String message) {
		messageLabel.setText(message);
	}

	static void setBusy(StatusUtil bar, boolean busy) {
		bar.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
		getProgressBar(bar).setIndeterminate(busy);
	}

	static JProgressBar getProgressBar(StatusUtil bar) {
		return bar.progressBar;
	}

	static void reset(StatusUtil bar) {
		// Setting the string to null drops any custom text, so the bar falls back to showing its
		// percentage if string painting is on.
		bar.progressBar.setValue(bar.progressBar.getMinimum());
		bar.progressBar.setString(null);
	}
}
