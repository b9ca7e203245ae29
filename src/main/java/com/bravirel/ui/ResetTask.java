package com.bravirel.ui;

/**
 * Task that resets the status bar.
 * 
 */
class ResetTask implements Runnable {
	private final MainPanel panel;
	private static String statusText;
	
	static {
		// XOR-decoded constant
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 72;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		statusText = new java.lang.String(chars).intern();
	}
	ResetTask(MainPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Clear the busy state, reset the status bar and show the status message.
	 */
	@Override public void run() {
		StatusUtil.setBusy(MainPanel.getStatusBar(panel), false);
		StatusUtil.reset(MainPanel.getStatusBar(panel));
		MainPanel.getStatusBar(panel).setMessage(statusText);
	}
}
