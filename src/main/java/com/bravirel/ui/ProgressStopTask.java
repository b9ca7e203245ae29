/*
 * Clears the status bar's busy state and progress animation, then shows a fixed message. It is a
 * Runnable, so callers can queue it to run later.
 */
package com.bravirel.ui;

/**
 * Task that stops the progress display in the status bar.
 * 
 *
 */
class ProgressStopTask implements Runnable {
	private final MainPanel panel;
	/**
	 * Set once by the static initializer and shared by every instance. It is shown as the status
	 * message on each run.
	 */
	private static String statusText;
	
	static {
		// XOR-decoded constant
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 33;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		statusText = new java.lang.String(chars).intern();
	}
	ProgressStopTask(MainPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Stop the progress bar and show the status message.
	 */
	@Override public void run() {
		StatusUtil.setBusy(MainPanel.getStatusBar(panel), false);
		try {
			// If the progress bar lacks setIndeterminate, the error is ignored and the remaining
			// steps still run.
			StatusUtil.getProgressBar(MainPanel.getStatusBar(panel)).setIndeterminate(false);
		} catch (NoSuchMethodError e) {
		}
		// Resets the bar text to null before the message is shown.
		StatusUtil.getProgressBar(MainPanel.getStatusBar(panel)).setString(null);
		MainPanel.getStatusBar(panel).setMessage(statusText);
	}
}
