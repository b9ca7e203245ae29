package com.bravirel.ui;

import javax.swing.tree.TreePath;

/**
 * Selects a connection in the tree and shows it.
 */
class SelectNodeTask implements Runnable {
	private final ItemSource node;

	SelectNodeTask(MainWindow window, ItemSource node) {
		this.node = node;
	}

	public void run() {
		TreePath path = new TreePath(node.getPath());
		MainWindow.tree.setSelectionPath(path);
		MainWindow.tree.scrollPathToVisible(path);
	}
}
