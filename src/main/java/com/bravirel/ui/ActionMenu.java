package com.bravirel.ui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A pulldown menu whose items pass their operation on through a
 * {@link ToolAction}; subclasses choose the items they show.
 */
abstract class ActionMenu extends JMenu {
	JMenuItem newItem = item(ActionType.NEW);
	JMenuItem openItem = item(ActionType.OPEN_FILE);
	JMenuItem saveItem = item(ActionType.SAVE);
	JMenuItem saveAsItem = item(ActionType.SAVE_AS);
	JMenuItem cutItem = item(ActionType.CUT);
	JMenuItem copyItem = item(ActionType.COPY);
	JMenuItem undoItem = item(ActionType.UNDO);

	ActionMenu(MenuContext owner) {
		populateMenu();
	}

	private static JMenuItem item(ActionType kind) {
		return new JMenuItem(new ToolAction(MainWindow.instance, kind));
	}

	/**
	 * Populates the menu with its sub-components.
	 */
	abstract void populateMenu();
}
