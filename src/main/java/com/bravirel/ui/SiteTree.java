/*
 * A JTree that starts with an empty model and uses CustomToolTips. Its tip text is the string of
 * the node under the mouse.
 */
package com.bravirel.ui;

import java.awt.event.MouseEvent;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of connections, groups and sites in the main window.
 */
class SiteTree extends JTree implements TipOwner {

	SiteTree() {
		super(new DefaultTreeModel(null));
	}

	@Override public JToolTip createToolTip() {
		return new CustomToolTip(this);
	}

	@Override public String getToolTipText(MouseEvent event) {
		// Off any row the path is null, and returning null makes Swing show no tip there.
		TreePath path = getPathForLocation(event.getX(), event.getY());
		return path == null ? null : path.getLastPathComponent().toString();
	}
}
