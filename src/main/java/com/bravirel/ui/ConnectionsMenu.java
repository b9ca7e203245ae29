/*
 * Rebuilds a submenu each time it is selected, adding the menu of every connection node held by
 * the main window's root node.
 */
package com.bravirel.ui;

import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * The submenu of the open connections, each with its own menu.
 */
class ConnectionsMenu extends JMenu implements MenuListener {
	ConnectionsMenu(MainWindow window) {
		addMenuListener(this);
	}

	public void menuSelected(MenuEvent event) {
		// Clearing first keeps menus from piling up when the submenu is opened again.
		removeAll();
		for (Iterator it = MainWindow.rootNode.nodesByKey.values().iterator(); it.hasNext();) {
			add(((ItemSource) it.next()).menu);
		}
	}

	public void menuDeselected(MenuEvent event) {
	}

	public void menuCanceled(MenuEvent event) {
	}
}
