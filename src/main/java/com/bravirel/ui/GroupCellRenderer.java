package com.bravirel.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a protocol group of the account dialog by the title of its protocol.
 */
class GroupCellRenderer extends DefaultListCellRenderer {

	GroupCellRenderer(Object unused) {
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		return super.getListCellRendererComponent(list, ((EntryGroup) value).type.title, index, selected, focused);
	}
}
