package com.bravirel.ui;

import javax.swing.tree.TreePath;

/**
 * Places a logged-in connection into its group and folder and opens it.
 */
class PlaceNodeTask implements Runnable {
	private final ItemSource node;
	private final int groupId;
	private final String folderName;

	PlaceNodeTask(MainWindow window, ItemSource node, int groupId, String folderName) {
		this.node = node;
		this.groupId = groupId;
		this.folderName = folderName;
	}

	public void run() {
		node.setPlace(groupId, folderName);
		MainWindow.treeModel.nodeChanged(node);
		MainWindow.tree.expandPath(new TreePath(node.getPath()));
	}
}
