/*
 * A tree node whose children are ItemSource nodes, one per connection, kept in nodesByKey under a
 * key built from the resource name and the normalized connection name. relocate takes a node out
 * of the map and tree and parks its open windows per key with a listener attached. addOrUpdate
 * creates or updates the node, inserts it at its sorted position, and hands the parked windows
 * back. The bulk methods forward messages, flags and actions to the child nodes.
 */
package com.bravirel.ui;

import com.bravirel.config.ConfigLoader;
import com.bravirel.config.Connection;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class NodeTreeModel extends TreeModelBase {

	static String buildKey(int kind, String name) {
		// The key is the resource name, a space, then the normalized name; if normalization leaves
		// "foo" unchanged, the result is "<resource name> foo".
		return new StringBuffer().append(ResourceLookup.lookup(kind).name).append(" ").append(ConfigLoader.normalizeName(kind, name)).toString();
	}

	static String keyOf(Connection connection) {
		return buildKey(connection.getKind(), connection.getName());
	}

	/**
	 * Windows parked per key, each map created lazily by getWindowsFor.
	 */
	Map windowsByKey = new HashMap();

	Map getWindowsFor(String key) {
		HashMap windows = (HashMap) windowsByKey.get(key);
		if (windows == null) {
			windows = new HashMap();
			windowsByKey.put(key, windows);
		}
		return windows;
	}

	/**
	 * Case-insensitive and sorted, so names that differ only in case share one node. indexOfKey
	 * relies on this order for child positions.
	 */
	Map nodesByKey = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	boolean autoOpen;

	NodeTreeModel(boolean autoOpen) {
		super(title, true);
		this.autoOpen = autoOpen;
	}

	public boolean hasNodes() {
		return !nodesByKey.isEmpty();
	}

	public void disposeAll() {
		boolean debug = Config.debugLevel != 0;
		// Loops over a copy, so changes to nodesByKey while nodes close do not disturb the
		// iteration.
		ArrayList itemSources = new ArrayList(nodesByKey.values());
		for (Iterator it = itemSources.iterator(); it.hasNext();) {
			((ItemSource) it.next()).close();
			if (debug)
				break;
		}
	}

	public void applyToAll(Message message, String ip) {
		for (Iterator it = nodesByKey.values().iterator(); it.hasNext();) {
			((ItemSource) it.next()).deliver(message, ip);
			if (Config.debugLevel != 0)
				return;
		}
	}

	void setAllFlag(boolean flag) {
		for (Iterator it = nodesByKey.values().iterator(); it.hasNext();) {
			((ItemSource) it.next()).setFlag(flag);
			if (Config.debugLevel != 0)
				return;
		}
	}

	void setAutoOpen(boolean flag) {
		boolean dbg = Config.debugLevel != 0;
		autoOpen = flag;
		for (Iterator iter = nodesByKey.values().iterator();;) {
			if (iter.hasNext()) {
				((ItemSource) iter.next()).setAutoOpen(flag);
			} else
				return;
			if (dbg)
				return;
		}
	}

	/**
	 * Order matters: remove from the map and the tree, detach, save the node's windows under its
	 * key, then attach the shared listener to each saved window.
	 */
	void relocate(Connection connection) {
		String key = keyOf(connection);
		ItemSource itemSource = (ItemSource) nodesByKey.remove(key);
		MainWindow.treeModel.removeNodeFromParent(itemSource);
		itemSource.detach();
		Map windows = getWindowsFor(key);
		itemSource.saveWindows(windows);
		for (Iterator it = windows.values().iterator(); it.hasNext();) {
			((Config) it.next()).addWindowListener(windowListener);
			if (Config.debugLevel != 0)
				return;
		}
	}

	void addOrUpdate(Connection connection) {
		boolean debug = Config.debugLevel != 0;
		String key = keyOf(connection);
		ItemSource itemSource = (ItemSource) nodesByKey.get(key);
		if (itemSource == null) {
			itemSource = new ItemSource(connection, autoOpen);
			// The node goes into the map before indexOfKey runs, so the index found is its sorted
			// position among the children.
			nodesByKey.put(key, itemSource);
			MainWindow.treeModel.insertNodeInto(itemSource, this, indexOfKey(key));
			itemSource.initialize();
			if (debug)
				itemSource.update(connection);
		} else {
			itemSource.update(connection);
		}
		// Parked windows have their listener removed before restoreWindows hands them back to the
		// node.
		Map windows = getWindowsFor(key);
		for (Iterator it = windows.values().iterator(); it.hasNext();) {
			((Config) it.next()).removeWindowListener(windowListener);
			if (debug)
				break;
		}
		itemSource.restoreWindows(windows);
	}

	void handle(ActionType kind, String text) {
		for (Iterator it = nodesByKey.values().iterator(); it.hasNext();) {
			((ItemSource) it.next()).handle(kind, text);
		}
	}

	boolean contains(Connection connection) {
		return nodesByKey.containsKey(keyOf(connection));
	}

	/**
	 * Returns the nodes whose connection kind matches, in key order; the list is empty when there
	 * is none.
	 */
	List findByType(int kind) {
		ArrayList itemSources = new ArrayList();
		boolean debug = Config.debugLevel != 0;
		for (Iterator it = nodesByKey.values().iterator();;) {
			if (!it.hasNext())
				break;
			ItemSource itemSource = (ItemSource) it.next();
			if (kind != itemSource.getConnection().getKind())
				continue;
			itemSources.add(itemSource);
			if (debug)
				break;
		}
		return itemSources;
	}

	ItemSource find(Connection connection) {
		return (ItemSource) nodesByKey.get(keyOf(connection));
	}

	ItemSource findByKey(int kind, String name) {
		return (ItemSource) nodesByKey.get(buildKey(kind, name));
	}

	WindowListener windowListener = new NodeWindowListener(this);

	/**
	 * Position of the key in sorted order, or -1 if absent; for keys "a", "b", "c", the key "b"
	 * gives 1.
	 */
	private int indexOfKey(String key) {
		boolean debug = Config.debugLevel != 0;
		int n = 0;
		for (Iterator iterator = nodesByKey.keySet().iterator();;) {
			if (!iterator.hasNext()) {
				return -1;
			}
			if (key.equals(iterator.next())) {
				return n;
			}
			n++;
			if (debug)
				break;
		}
		return -1;
	}

	// Reverses the string obfuscation with a five-value rotating XOR key.
	private static String decode(char[] buffer) {
		for (int index = 0; index < buffer.length; index++) {
			int xor;
			switch (index % 5) {
			case 0:
				xor = 39;
				break;
			case 1:
				xor = 65;
				break;
			case 2:
				xor = 114;
				break;
			case 3:
				xor = 20;
				break;
			default:
				xor = 53;
				break;
			}
			buffer[index] = (char) (buffer[index] ^ xor);
		}
		return new String(buffer).intern();
	}

	/**
	 * Decoded once in the static block and passed to the superclass constructor.
	 */
	private static String title;
	static {
		title = decode("".toCharArray());
	}
}
