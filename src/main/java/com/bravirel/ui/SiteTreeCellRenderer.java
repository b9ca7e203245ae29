package com.bravirel.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the connection tree; a connection that is not yet logged
 * in, or is idle, is shown disabled.
 */
class SiteTreeCellRenderer extends DefaultTreeCellRenderer {

	@Override public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof ItemSource) {
			ItemSource source = (ItemSource) value;
			setEnabled(!source.isConnecting() && !source.isIdle());
		}
		return this;
	}
}
