/*
 * A frame that browses one connection node: the left list names every group, the right list
 * gathers site keys chosen by the mode, and a back and forward history of opened group names
 * decides which group is current. Opening a name drops any forward entries before appending, and
 * every open, step, refresh or mode change calls reload, which rebuilds both lists and resets the
 * button states. The static helpers expose the buttons and actions to the shared button and
 * selection listeners, which are given the frame.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.bravirel.config.Connection;

/**
 * The browser of one connection: the groups on the left, the sites of
 * the open group on the right, with a history of the open groups. The
 * mode chooses the sites shown: 0 none, 1 those of the list, 2 the
 * other peers, 3 all of the group, 4 all of every group.
 */
class FocusTarget extends JFrame {
	private final ItemSource source;
	private final JList leftList = new JList();
	private final JList rightList = new JList();
	private final JButton backButton = new JButton("<");
	private final JButton forwardButton = new JButton(">");
	private final JButton leftButton = new JButton();
	private final JButton rightButton = new JButton();
	private final JButton homeButton = new JButton();
	private final JButton modeButton = new JButton();
	private final JButton firstButton = new JButton();
	private final JButton secondButton = new JButton();
	private final JButton refreshButton = new JButton();
	private final JButton closeButton = new JButton();
	private final JButton startButton = new JButton();
	/**
	 * getMode returns the number chosen here, while the mode field that filters the sites changes
	 * only through setMode.
	 */
	private final JComboBox modeSelector = new JComboBox(new Object[] { new Integer(30), new Integer(40) });
	private final List history = new ArrayList();
	/**
	 * Index of the current group in history; -1 until the constructor's first open.
	 */
	private int position = -1;
	private int mode;

	FocusTarget(ItemSource source) {
		super(source.toString());
		this.source = source;
		JPanel lists = new JPanel(new GridLayout(1, 2));
		lists.add(new JScrollPane(leftList));
		lists.add(new JScrollPane(rightList));
		JPanel buttons = new JPanel();
		BrowserButtonListener listener = new BrowserButtonListener(this);
		JButton[] all = { backButton, forwardButton, leftButton, rightButton, homeButton, firstButton, secondButton,
			modeButton, refreshButton, startButton, closeButton };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(listener);
			buttons.add(all[i]);
		}
		buttons.add(modeSelector);
		ListSelectionHandler handler = new ListSelectionHandler(this);
		leftList.addListSelectionListener(handler);
		rightList.addListSelectionListener(handler);
		getContentPane().add(lists, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Opening before pack lets the window size itself to the filled lists.
		open(source.getFolderName());
		pack();
		UiUtils.center(this);
	}

	Connection getConnection() {
		return source.getConnection();
	}

	int getMode() {
		return ((Integer) modeSelector.getSelectedItem()).intValue();
	}

	private void open(String folder) {
		// Forward entries are cut as in a browser: with history a, b, c at position 0, opening d
		// leaves a, d at position 1.
		while (history.size() > position + 1) {
			history.remove(history.size() - 1);
		}
		history.add(folder);
		position = history.size() - 1;
		reload();
	}

	private void reload() {
		List folders = new ArrayList();
		for (int i = 0; i < source.getChildCount(); i++) {
			folders.add(((GroupNode) source.getChildAt(i)).getFolderName());
		}
		leftList.setListData(folders.toArray());
		List sites = new ArrayList();
		for (int i = 0; i < source.getChildCount(); i++) {
			GroupNode group = (GroupNode) source.getChildAt(i);
			// Mode 4 takes every group; otherwise only the group whose name is current in history
			// counts.
			if (mode == 4 || group.getFolderName().equals(history.get(position))) {
				// Listed sites come with modes 1, 3 and 4 and extra peers with modes 2, 3 and 4,
				// so mode 0 shows nothing.
				if (mode == 1 || mode >= 3) {
					sites.addAll(group.sites.keySet());
				}
				if (mode >= 2) {
					sites.addAll(group.extraSites.keySet());
				}
			}
		}
		rightList.setListData(sites.toArray());
		// Back needs an earlier entry and forward a later one; a history of 3 at position 1
		// enables both.
		backButton.setEnabled(position > 0);
		forwardButton.setEnabled(position < history.size() - 1);
		// Both open buttons start disabled after each reload until setLeftChanged or
		// setRightChanged turns them on.
		setLeftChanged(this, false);
		setRightChanged(this, false);
	}

	static JList getLeftList(FocusTarget target) {
		return target.leftList;
	}

	static JList getRightList(FocusTarget target) {
		return target.rightList;
	}

	static void setLeftChanged(FocusTarget target, boolean changed) {
		target.leftButton.setEnabled(changed);
	}

	static void setRightChanged(FocusTarget target, boolean changed) {
		target.rightButton.setEnabled(changed);
	}

	static JButton getBackButton(FocusTarget target) {
		return target.backButton;
	}

	static void goBack(FocusTarget target) {
		// Stepping only moves the position and keeps the history, so forward can return; at
		// position 0 nothing happens.
		if (target.position > 0) {
			target.position--;
			target.reload();
		}
	}

	static JButton getForwardButton(FocusTarget target) {
		return target.forwardButton;
	}

	static void goForward(FocusTarget target) {
		if (target.position < target.history.size() - 1) {
			target.position++;
			target.reload();
		}
	}

	static JButton getLeftButton(FocusTarget target) {
		return target.leftButton;
	}

	/**
	 * Opens a group.
	 */
	static void openLeft(FocusTarget target, String folder) {
		target.open(folder);
	}

	static JButton getRightButton(FocusTarget target) {
		return target.rightButton;
	}

	/**
	 * Opens the session window with a site.
	 */
	static void openRight(FocusTarget target, String peer) {
		// With create set, a missing window is made and registered, so this never yields null.
		Config window = target.source.getSessionWindow(peer, true);
		// Only a window not yet showing is centred, so one the user moved stays where it is.
		if (!window.isVisible()) {
			UiUtils.center(window);
		}
		window.show();
		window.toFront();
	}

	static JButton getHomeButton(FocusTarget target) {
		return target.homeButton;
	}

	static void setMode(FocusTarget target, int mode) {
		// The mode belongs to this frame, and reload applies it to the lists at once.
		target.mode = mode;
		target.reload();
	}

	static JButton getModeButton(FocusTarget target) {
		return target.modeButton;
	}

	static FocusTarget getModeSelector(FocusTarget target) {
		return target;
	}

	static JButton getFirstButton(FocusTarget target) {
		return target.firstButton;
	}

	static JButton getSecondButton(FocusTarget target) {
		return target.secondButton;
	}

	static JButton getRefreshButton(FocusTarget target) {
		return target.refreshButton;
	}

	static void refresh(FocusTarget target) {
		target.reload();
	}

	static JButton getCloseButton(FocusTarget target) {
		return target.closeButton;
	}

	static void close(FocusTarget target) {
		target.hide();
	}

	static JButton getStartButton(FocusTarget target) {
		return target.startButton;
	}

	/**
	 * Starts a session with a peer that the user names.
	 */
	static void start(FocusTarget target) {
		String peer = JOptionPane.showInputDialog(target, "");
		// Cancel gives null and blank input is ignored; the name is trimmed, so " x " opens the
		// session with x.
		if (peer != null && peer.trim().length() > 0) {
			openRight(target, peer.trim());
		}
	}
}
