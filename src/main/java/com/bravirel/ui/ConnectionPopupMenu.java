/*
 * A two-item popup menu for a site in the tree; both items report to this menu, which acts on
 * whichever site the main window has selected at click time, either opening that site's session
 * window or having the site's connection node delete it.
 */
package com.bravirel.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu of a site in the tree: open its session window, or delete it.
 */
class ConnectionPopupMenu extends JPopupMenu implements ActionListener {
	private final MainWindow window;
	private final JMenuItem openItem = new JMenuItem();
	private final JMenuItem deleteItem = new JMenuItem();

	ConnectionPopupMenu(MainWindow window, int protocol) {
		this.window = window;
		openItem.addActionListener(this);
		deleteItem.addActionListener(this);
		add(openItem);
		add(deleteItem);
	}

	public void actionPerformed(ActionEvent event) {
		SiteNode site = window.getSelectedSite();
		// With no site selected, the click does nothing.
		if (site == null) {
			return;
		}
		if (event.getSource() == openItem) {
			window.openSiteWindow(site);
		} else {
			site.getSource().deleteItem();
		}
	}
}
