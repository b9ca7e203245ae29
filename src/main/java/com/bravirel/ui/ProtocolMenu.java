/*
 * Rebuilds its popup menu each time it is shown: an accounts item comes first, then one item for
 * each tree connection of the menu's protocol id, or for every connection when the id is 99.
 * Choosing the accounts item opens the connection dialog for that id. Choosing a connection
 * selects it in the tree, found through a map from menu items to connections.
 */
package com.bravirel.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu of a toolbar button: the accounts of its protocol in the
 * account dialog, then its connections in the tree (all of them for 99).
 */
class ProtocolMenu extends JPopupMenu implements ActionListener {
	private final MainWindow window;
	private final int id;
	private final JMenuItem accountsItem = new JMenuItem();
	/**
	 * Maps each connection item to its connection; it is cleared and refilled on every show, so it
	 * only holds the items of the menu now shown.
	 */
	private final Map nodes = new HashMap();

	ProtocolMenu(MainWindow window, int id) {
		this.window = window;
		this.id = id;
		accountsItem.addActionListener(this);
	}

	@Override public void show(Component invoker, int x, int y) {
		removeAll();
		nodes.clear();
		add(accountsItem);
		List sources = id == 99 ? new ArrayList(MainWindow.rootNode.nodesByKey.values())
			: MainWindow.rootNode.findByType(id);
		// The separator is added only when at least one connection follows the accounts item.
		if (!sources.isEmpty()) {
			addSeparator();
		}
		for (Iterator it = sources.iterator(); it.hasNext();) {
			ItemSource source = (ItemSource) it.next();
			JMenuItem item = new JMenuItem(source.toString());
			item.addActionListener(this);
			nodes.put(item, source);
			add(item);
		}
		// When a ToolButton invokes the menu, the popup is shifted by the button's offset. For
		// example, an offset of (0, 24) at (5, 5) shows the menu at (5, 29).
		if (invoker instanceof ToolButton) {
			Point offset = ((ToolButton) invoker).getPopupOffset();
			x += offset.x;
			y += offset.y;
		}
		super.show(invoker, x, y);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == accountsItem) {
			window.showConnectionDialog(id);
			return;
		}
		new SelectNodeTask(window, (ItemSource) nodes.get(event.getSource())).run();
	}
}
