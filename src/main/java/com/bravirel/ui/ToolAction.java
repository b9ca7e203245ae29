package com.bravirel.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.bravirel.i.settings.FileChooserDialog;

class ToolAction extends AbstractAction {
	private final MainWindow window;
	private ActionType kind;
	private static String propertyKey;

	static {
		// XOR-decoded constant
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		propertyKey = new java.lang.String(chars).intern();
	}
	/**
	 * Construct an action of the given kind.
	 *
	 * @param window the main window
	 * @param kind the type of operation
	 */
	public ToolAction(MainWindow window, ActionType kind) {
		this.window = window;
		this.kind = kind;
		putValue(propertyKey,  kind.getText());
	}

	/**
	 * Pass the operation, with its chosen file or text, to the root node.
	 *
	 * @param event the fired event
	 */
	@Override public void actionPerformed(ActionEvent event) {
		String fileName = null;
		if (kind == ActionType.OPEN_FILE) {
			fileName = FileChooserDialog.chooseFile(MainWindow.frame, MainWindow.settings.getLastPath());
			window.saveConfig();
			if (fileName == null || fileName.length() == 0) {
				return;
			}
		} else if (kind != ActionType.NONE) {
			fileName = kind.getText();
		}
		MainWindow.rootNode.handle(kind, fileName);
	}
}
