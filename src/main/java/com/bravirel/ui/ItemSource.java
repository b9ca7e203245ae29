package com.bravirel.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.bravirel.config.BaseFtpClient;
import com.bravirel.config.Connection;
import com.bravirel.config.ListEntry;
import com.bravirel.config.FtpEvent;
import com.bravirel.config.FtpMessage;

/**
 * The tree node of one connection: its groups and sites, its session
 * windows, the state of its connection attempt, and its menu. The menu
 * holds the item operations, the browser and one entry per site.
 */
class ItemSource extends DefaultMutableTreeNode implements ActionListener, PopupMenuListener {
	private static FocusTarget focusTarget;

	private Connection connection;
	private boolean autoOpen;
	private boolean idle;
	private boolean connecting;
	private boolean cancelled;
	private ConnectResult result;
	private int groupId = 1;
	private String folderName = "";
	private final Map windows = new HashMap();
	private final Map groups = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	private final ButtonActionListener buttonListener = new ButtonActionListener(this);

	JMenu menu = new JMenu();
	JMenuItem newButton = new JMenuItem();
	JMenuItem deleteButton = new JMenuItem();
	JMenuItem upButton = new JMenuItem();
	JMenuItem downButton = new JMenuItem();
	JMenuItem renameButton = new JMenuItem();
	JMenuItem copyButton = new JMenuItem();
	JMenuItem moveButton = new JMenuItem();
	JMenuItem browseButton = new JMenuItem();
	Map itemMap = new HashMap();

	ItemSource(Connection connection, boolean autoOpen) {
		super(connection.getName(), true);
		this.connection = connection;
		this.autoOpen = autoOpen;
	}

	void initialize() {
		menu.setText(connection.getName());
		JMenuItem[] items = { newButton, deleteButton, upButton, downButton, renameButton, copyButton, moveButton };
		for (int i = 0; i < items.length; i++) {
			items[i].addActionListener(buttonListener);
		}
		browseButton.addActionListener(this);
		menu.getPopupMenu().addPopupMenuListener(this);
		group(folderName);
	}

	void update(Connection connection) {
		this.connection = connection;
		cancelled = false;
		setUserObject(connection.getName());
		MainWindow.treeModel.nodeChanged(this);
	}

	/**
	 * Closes the connection on request of the user and takes it out of the tree.
	 */
	void close() {
		cancelled = true;
		connecting = false;
		connection.close();
		if (MainWindow.rootNode.contains(connection)) {
			MainWindow.rootNode.relocate(connection);
		}
	}

	void detach() {
		if (focusTarget != null && focusTarget.getConnection() == connection) {
			focusTarget.hide();
		}
	}

	void saveWindows(Map kept) {
		kept.putAll(windows);
		windows.clear();
	}

	void restoreWindows(Map kept) {
		for (Iterator it = kept.values().iterator(); it.hasNext();) {
			((Config) it.next()).connection = connection;
		}
		windows.putAll(kept);
		kept.clear();
	}

	void deliver(Message message, String ip) {
		for (Iterator it = windows.values().iterator(); it.hasNext();) {
			((Config) it.next()).appendMessage(message.getBody(), ip);
		}
	}

	void setFlag(boolean flag) {
		idle = flag;
		MainWindow.treeModel.nodeChanged(this);
	}

	boolean isIdle() {
		return idle;
	}

	void setAutoOpen(boolean autoOpen) {
		this.autoOpen = autoOpen;
	}

	Connection getConnection() {
		return connection;
	}

	void setResult(ConnectResult result) {
		this.result = result;
	}

	ConnectResult getResult() {
		return result;
	}

	void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	boolean isConnecting() {
		return connecting;
	}

	boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Ends a pending connection attempt; the connecting thread then gives up.
	 */
	void completeConnect() {
		connecting = false;
	}

	int getGroupId() {
		return groupId;
	}

	String getFolderName() {
		return folderName;
	}

	/**
	 * Places the node into a group and folder once it is logged in.
	 */
	void setPlace(int groupId, String folderName) {
		this.groupId = groupId;
		this.folderName = folderName;
		group(folderName);
	}

	/**
	 * Takes what the connection posts: a list entry goes into its group as
	 * a site of the list. A message from a sender that is in no group adds
	 * the sender to the current folder; with auto-open, the session window
	 * is shown.
	 */
	void addMessage(FtpMessage packet) {
		if (packet instanceof ListEntry) {
			group(((ListEntry) packet).getGroup()).addSite(packet.getSender(), false);
			return;
		}
		if (findSite(packet.getSender()) == null) {
			group(folderName).addSite(packet.getSender(), true);
		}
		if (autoOpen) {
			Config window = getSessionWindow(packet.getSender(), true);
			if (!window.isVisible()) {
				UiUtils.center(window);
				window.show();
			}
		}
	}

	/**
	 * Answers the session window with a peer.
	 *
	 * @param peer the peer
	 * @param create whether to open a window when there is none
	 * @return the window, or null
	 */
	Config getSessionWindow(String peer, boolean create) {
		Config window = (Config) windows.get(peer);
		if (window == null && create) {
			window = new ToolbarNode(connection, peer, peer, connection.getName());
			windows.put(peer, window);
		}
		return window;
	}

	ItemSource getChannel() {
		return this;
	}

	/**
	 * Carries out an event of the user, such as a reply or a message, on the connection.
	 */
	void send(FtpEvent event) throws Exception {
		((BaseFtpClient) connection).sendEvent(event);
	}

	/**
	 * Passes an operation of the tool menus to the active session window.
	 */
	void handle(ActionType kind, String text) {
		for (Iterator it = windows.values().iterator(); it.hasNext();) {
			Config window = (Config) it.next();
			if (window.isActive()) {
				window.handleAction(kind, text);
			}
		}
	}

	void editFolder(String message, String name) {
		String newName = JOptionPane.showInputDialog(MainWindow.frame, message, name);
		GroupNode group = (GroupNode) groups.get(name);
		if (newName == null || newName.length() == 0 || group == null || groups.containsKey(newName)) {
			return;
		}
		groups.remove(name);
		group.setUserObject(newName);
		groups.put(newName, group);
		if (name.equals(folderName)) {
			folderName = newName;
		}
		MainWindow.treeModel.nodeChanged(group);
	}

	void removeFolder(String name) {
		GroupNode group = (GroupNode) groups.remove(name);
		if (group != null && group.getParent() == this) {
			MainWindow.treeModel.removeNodeFromParent(group);
		}
	}

	GroupNode group(String name) {
		GroupNode group = (GroupNode) groups.get(name);
		if (group == null) {
			group = new GroupNode(this, name);
			groups.put(name, group);
			MainWindow.treeModel.insertNodeInto(group, this, getChildCount());
		}
		return group;
	}

	SiteNode findSite(String key) {
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			SiteNode site = ((GroupNode) it.next()).findSite(key);
			if (site != null) {
				return site;
			}
		}
		return null;
	}

	static FocusTarget getFocusTarget() {
		return focusTarget;
	}

	/*
	 * The item operations of the menu, on the site selected in the tree.
	 */

	private SiteNode selectedSite() {
		TreePath path = MainWindow.tree.getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof SiteNode) {
			SiteNode site = (SiteNode) path.getLastPathComponent();
			if (site.getSource() == this) {
				return site;
			}
		}
		return null;
	}

	private String ask(String value) {
		String answer = JOptionPane.showInputDialog(MainWindow.frame, "", value);
		return (answer == null || answer.trim().length() == 0) ? null : answer.trim();
	}

	void newItem() {
		String key = ask("");
		if (key != null) {
			select(this, group(folderName).addSite(key, false));
		}
	}

	void deleteItem() {
		SiteNode site = selectedSite();
		if (site == null) {
			return;
		}
		GroupNode group = (GroupNode) site.getParent();
		boolean deleted = group.extraSites.containsKey(site.getSender());
		try {
			deleted = connection.deleteItem(site.getSender(), group.getFolderName()) || deleted;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(MainWindow.frame, UiUtils.formatMessage(String.valueOf(e.getMessage())),
				"", JOptionPane.ERROR_MESSAGE);
		}
		if (deleted) {
			group.removeSite(site);
		}
	}

	static void moveUp(ItemSource source) {
		source.shift(-1);
	}

	static void moveDown(ItemSource source) {
		source.shift(1);
	}

	private void shift(int by) {
		SiteNode site = selectedSite();
		if (site == null) {
			return;
		}
		GroupNode group = (GroupNode) site.getParent();
		int index = group.getIndex(site) + by;
		if (index >= 0 && index < group.getChildCount()) {
			MainWindow.treeModel.removeNodeFromParent(site);
			MainWindow.treeModel.insertNodeInto(site, group, index);
			select(this, site);
		}
	}

	void renameItem() {
		SiteNode site = selectedSite();
		String name = site == null ? null : ask(site.toString());
		if (name != null) {
			site.setUserObject(name);
			MainWindow.treeModel.nodeChanged(site);
		}
	}

	void copyItem() {
		SiteNode site = selectedSite();
		String folder = site == null ? null : ask(((GroupNode) site.getParent()).getFolderName());
		if (folder != null) {
			select(this, group(folder).addSite(site.getSender(), false));
		}
	}

	void moveItem() {
		SiteNode site = selectedSite();
		GroupNode from = site == null ? null : (GroupNode) site.getParent();
		String folder = site == null ? null : ask(from.getFolderName());
		if (folder != null && !folder.equals(from.getFolderName())) {
			from.removeSite(site);
			select(this, group(folder).addSite(site.getSender(), false));
		}
	}

	/**
	 * Opens the browser of this connection.
	 */
	public void actionPerformed(ActionEvent event) {
		if (focusTarget == null || focusTarget.getConnection() != connection) {
			if (focusTarget != null) {
				focusTarget.dispose();
			}
			focusTarget = new FocusTarget(this);
		}
		focusTarget.show();
	}

	/**
	 * Selects an item in the tree.
	 */
	static void select(ItemSource source, ItemEntry entry) {
		if (entry != null) {
			TreePath path = new TreePath(entry.getPath());
			MainWindow.tree.setSelectionPath(path);
			MainWindow.tree.scrollPathToVisible(path);
		}
	}

	/**
	 * Rebuilds the menu before it shows: the operations, then one entry per site.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		menu.removeAll();
		itemMap.clear();
		JMenuItem[] items = { newButton, deleteButton, upButton, downButton, renameButton, copyButton, moveButton };
		for (int i = 0; i < items.length; i++) {
			menu.add(items[i]);
		}
		menu.addSeparator();
		menu.add(browseButton);
		menu.addSeparator();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			GroupNode group = (GroupNode) it.next();
			for (int i = 0; i < group.getChildCount(); i++) {
				ItemEntry entry = (ItemEntry) group.getChildAt(i);
				JMenuItem item = new JMenuItem(entry.toString());
				item.addActionListener(buttonListener);
				itemMap.put(item, entry);
				menu.add(item);
			}
		}
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
	}

	public void popupMenuCanceled(PopupMenuEvent event) {
	}
}
