package com.bravirel.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;

/**
 * Forgets a kept window of a disconnected connection once it is closed.
 */
class NodeWindowListener extends WindowAdapter {
	private final NodeTreeModel model;

	NodeWindowListener(NodeTreeModel model) {
		this.model = model;
	}

	@Override public void windowClosing(WindowEvent event) {
		for (Iterator it = model.windowsByKey.values().iterator(); it.hasNext();) {
			((Map) it.next()).values().remove(event.getWindow());
		}
		event.getWindow().removeWindowListener(this);
	}
}
