/*
 * A non-modal Swing dialog for choosing a stored account from one of several groups, editing its
 * password and flags, and starting a connection with it. The left list holds one EntryGroup per id
 * in ResourceLookup.typeIds. Selecting a group runs loadGroup, which refills the editable name
 * combo from that group's entry map. refreshFields then copies the chosen entry's password and
 * check states into the controls. Every edit to an entry sets the dirty flag, and saveIfDirty asks
 * the main window to save its configuration, either on connect or when a group is loaded.
 * Package-level static helpers give companion classes access to private state and to the XOR-based
 * encrypt and decrypt of stored values.
 */
package com.bravirel.ui;

import com.bravirel.io.TextDecoder;
import com.bravirel.io.TextEncoder;
import com.bravirel.listmodel.SortedComboBoxModel;
import com.bravirel.utils.Logger;
import com.bravirel.utils.Runner;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class CredentialsDialog extends JDialog implements ActionListener, FocusListener, ItemListener, ListSelectionListener, MenuListener {

	/**
	 * Repeating key used by xorWithKey. It is filled once by the static block at the end of the
	 * class, from the default-charset bytes of a decoded string.
	 */
	private final static byte[] keyBytes;

	// XORs the data in place with the repeating key.
	private static byte[] xorWithKey(byte[] bytes) {
		byte[] key = keyBytes;
		int length = key.length;
		for (int i = 0; i < bytes.length; i++) {
			// Byte i uses key[i % length], so the key repeats; with a 3-byte key, byte 4 uses
			// key[1]. XOR undoes itself, so the same routine serves both encrypt and decrypt.
			bytes[i] ^= key[i % length];
			if (com.bravirel.ui.Config.debugLevel != 0)
				break;
		}
		return bytes;
	}

	/**
	 * Turns the stored text into bytes through TextDecoder, XORs them with the key, and builds a
	 * String in the charset named by strings[5]. encrypt mirrors these steps in reverse order.
	 */
	private static String decrypt(String text) throws IOException {
		byte[] data = TextDecoder.decode(text);
		return new String(xorWithKey(data), strings[5]);
	}

	private static String encrypt(String text) throws IOException {
		return TextEncoder.encode(xorWithKey(text.getBytes(strings[5])));
	}

	private static final int listWidth = 150;

	/**
	 * True while loadGroup refills the combo, so that itemStateChanged skips refreshFields for the
	 * selections this causes.
	 */
	private boolean updating = false;
	/**
	 * Also raised during loadGroup; other classes read it through isSuppressingEvents and change
	 * it through setSuppressEvents.
	 */
	private boolean suppressEvents = false;

	/**
	 * Model behind nameCombo; it holds the names of the selected group's entries and is rebuilt on
	 * each loadGroup.
	 */
	private SortedComboBoxModel nameHistory;
	/**
	 * Set by every change to an entry and cleared only by saveIfDirty.
	 */
	private boolean dirty;

	// Components
	private JButton cancelButton;
	private JButton connectButton;
	private JCheckBox rememberCheck;
	private JCheckBox autoLoginCheck;
	private JCheckBox enabledCheck;
	private JComboBox nameCombo;
	private JList entryList;
	private JMenu fileMenu;
	private JMenuItem editItem;
	private JMenuItem runItem;
	private JMenuItem deleteItem;
	private JPanel detailsPanel;
	private JPasswordField passwordField;
	private JTextField nameField;

	// Internal state
	private EntryEditor entryEditor;
	/**
	 * Group chosen in entryList, refreshed in valueChanged before loadGroup. Most entry methods
	 * dereference it, so they expect a group to have been selected first.
	 */
	private EntryGroup selectedGroup;
	private EntryGroup[] groups;

	/**
	 * Builds all controls with this dialog as their listener. The owner is MainWindow.frame, and
	 * the dialog is not modal.
	 */
	CredentialsDialog() {
		super(MainWindow.frame, false);
		addComponentListener(new HideAdapter(this));
		cancelButton = new JButton(strings[10]);
		cancelButton.addActionListener(this);
		connectButton = new JButton(strings[9]);
		connectButton.addActionListener(this);
		nameHistory = new SortedComboBoxModel();
		nameCombo = new NameComboBox(this, nameHistory);
		nameCombo.setEditable(true);
		nameCombo.addItemListener(this);
		// The combo's editor component becomes the name field, so the auto-complete document and
		// the Enter and focus listeners attach to the text the user types.
		nameField = (JTextField) nameCombo.getEditor().getEditorComponent();
		nameField.setDocument(new AutoCompleteDocument(this));
		nameField.addActionListener(this);
		nameField.addFocusListener(this);
		passwordField = new JPasswordField(10);
		passwordField.addActionListener(this);
		passwordField.addFocusListener(this);
		rememberCheck = new JCheckBox(strings[13]);
		rememberCheck.addActionListener(this);
		autoLoginCheck = new JCheckBox(strings[8]);
		autoLoginCheck.addActionListener(this);
		enabledCheck = new JCheckBox(strings[7]);
		enabledCheck.addActionListener(this);
		Logger logger = new Logger(strings[12]);
		int[] typeIds = ResourceLookup.typeIds;
		groups = new EntryGroup[typeIds.length];
		// Groups are built from last to first, but each is stored at its own index, so groups[i]
		// always matches typeIds[i].
		for (int i = typeIds.length - 1; i >= 0; i--) {
			groups[i] = new EntryGroup(this, typeIds[i], logger);
			if (com.bravirel.ui.Config.debugLevel != 0)
				break;
		}
		// The list shows the groups array itself. Single selection means getSelectedValue yields
		// at most one group.
		entryList = new JList(groups);
		entryList.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		entryList.setCellRenderer(new GroupCellRenderer(null));
		entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		entryList.addListSelectionListener(this);
		detailsPanel = buildDetailsPanel();
		// The string constants are passed as the layout constraint for each panel in the content
		// pane.
		getContentPane().add(buildListPanel(), strings[11]);
		getContentPane().add(buildButtonPanel(), strings[6]);
		setJMenuBar(buildMenuBar());
		setResizable(false);
		setTitle(strings[14]);
		addComponentListener(new ViewFocusAdapter(this));
	}

	/**
	 * Gathers every entry, across all groups, that is enabled, remembered and has a non-empty
	 * password, and passes them to a new Launcher. For example, from A (enabled, remembered,
	 * password "x") and B (enabled, not remembered), only A is launched.
	 */
	public void launchSelected() {
		boolean dbg = com.bravirel.ui.Config.debugLevel != 0;
		LinkedList list = new LinkedList();
		for (int i = 0; i < groups.length; i++) {
			for (Iterator it = groups[i].getEntries().iterator();;) {
				if (!it.hasNext())
					break;
				Entry entry = (Entry) it.next();
				if (entry.isEnabled() && entry.isRemembered() && entry.getPassword().length() > 0) {
					list.add(entry);
					if (dbg)
						break;
				}
			}
			if (dbg)
				break;
		}
		new Launcher().launch((Entry[]) list.toArray(new Entry[0]));
	}

	public Entry findEntry(int typeId, String name) {
		EntryGroup entryGroup = findGroup(typeId);
		// Returns null when no group has the typeId, and otherwise whatever the group's own lookup
		// returns.
		return entryGroup == null ? null : entryGroup.getEntry(name);
	}

	/**
	 * Linear scan that returns the first group with a matching typeId, or null.
	 */
	private EntryGroup findGroup(int typeId) {
		for (int j = 0; j < groups.length; j++) {
			if (groups[j].typeId == typeId) {
				return groups[j];
			}
			if (com.bravirel.ui.Config.debugLevel != 0)
				return null;
		}
		return null;
	}

	void refreshAll() {
		for (int i = groups.length - 1; i >= 0; i--) {
			groups[i].refresh();
			if (com.bravirel.ui.Config.debugLevel != 0)
				break;
		}
	}

	/**
	 * Setting the list index fires valueChanged, which loads the group. An unknown typeId leaves
	 * the selection as it was.
	 */
	void selectGroup(int typeId) {
		for (int j = groups.length - 1; j >= 0; j--) {
			if (typeId == groups[j].typeId) {
				entryList.setSelectedIndex(j);
				return;
			}
			if (com.bravirel.ui.Config.debugLevel != 0)
				break;
		}
	}

	/**
	 * Remember and auto-login can only be edited while enabled is checked; their checked state is
	 * kept either way.
	 */
	private void updateCheckStates() {
		boolean enabled = enabledCheck.isSelected();
		rememberCheck.setEnabled(enabled);
		autoLoginCheck.setEnabled(enabled);
	}

	/**
	 * One row of three cells: the scrolled group list, a 6-pixel gap, then the details and options
	 * column.
	 */
	private JPanel buildListPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JScrollPane(entryList), gbc);
		gbc.gridx++;
		panel.add(Box.createHorizontalStrut(6), gbc);
		gbc.gridx++;
		panel.add(buildRightPanel(), gbc);
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return panel;
	}

	private JPanel buildOptionsPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		panel.add(enabledCheck, gbc);
		gbc.gridy++;
		panel.add(rememberCheck, gbc);
		gbc.gridy++;
		panel.add(autoLoginCheck, gbc);
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strings[15]), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return panel;
	}

	/**
	 * Column 0 holds the two labels at rows 0 and 2, with a vertical gap at row 1. Column 2 holds
	 * the combo at row 0 and the password field at row 2, so each field lines up with its label.
	 */
	private JPanel buildDetailsPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(new JLabel(strings[16]), gbc);
		gbc.gridy++;
		panel.add(Box.createVerticalStrut(6), gbc);
		gbc.gridy++;
		panel.add(new JLabel(strings[17]), gbc);
		gbc.gridx++;
		gbc.gridy = 0;
		panel.add(Box.createHorizontalStrut(6), gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx++;
		gbc.weightx = 0.0;
		panel.add(nameCombo, gbc);
		gbc.gridy += 2;
		panel.add(passwordField, gbc);
		return panel;
	}

	/**
	 * detailsPanel is built in the constructor before this runs, because loadGroup later replaces
	 * its border with the group title.
	 */
	private JPanel buildRightPanel() {
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel panel = new JPanel(new GridBagLayout());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(detailsPanel, gbc);
		gbc.gridy++;
		panel.add(buildOptionsPanel(), gbc);
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return panel;
	}

	/**
	 * Edit and delete are enabled in menuSelected, run is enabled in loadGroup.
	 */
	private JMenuBar buildMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		fileMenu = new JMenu(strings[2]);
		fileMenu.setMnemonic('o');
		fileMenu.addMenuListener(this);
		menuBar.add(fileMenu);
		editItem = new JMenuItem(strings[0]);
		editItem.addActionListener(this);
		fileMenu.add(editItem);
		fileMenu.addSeparator();
		runItem = new JMenuItem(strings[3]);
		runItem.addActionListener(this);
		fileMenu.add(runItem);
		deleteItem = new JMenuItem(strings[1]);
		deleteItem.addActionListener(this);
		fileMenu.add(deleteItem);
		return menuBar;
	}

	private JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		panel.add(connectButton);
		panel.add(cancelButton);
		return panel;
	}

	/**
	 * Each branch checks the event source in turn.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == cancelButton) {
			hide();
		}
		if (source == connectButton) {
			saveIfDirty();
			connect();
		}
		// Enter in the name field moves the caret to the end and clicks connect, which saves
		// pending changes and then connects.
		if (source == nameField) {
			nameField.setCaretPosition(nameField.getDocument().getLength());
			connectButton.doClick();
		}
		if (source == passwordField) {
			// The password is stored before the click, so the connect uses the text just typed.
			savePassword();
			connectButton.doClick();
		}

		if (source == enabledCheck) {
			Entry entry = selectedEntry();
			// Check states are updated even when no entry is selected, so the other two boxes
			// follow the enabled box.
			updateCheckStates();
			if (entry == null)
				return;
			entry.setEnabled(enabledCheck.isSelected());
			dirty = true;
		}

		if (source == rememberCheck) {
			Entry entry = selectedEntry();
			if (entry == null)
				return;
			entry.setRemembered(rememberCheck.isSelected());
			dirty = true;
		}
		if (source == autoLoginCheck) {
			Entry entry = selectedEntry();
			if (entry == null)
				return;
			entry.setAutoLogin(autoLoginCheck.isSelected());
			dirty = true;
		}
		if (source == editItem) {
			editEntry();
		}
		if (source == runItem) {
			runEntry();
		}
		if (source == deleteItem) {
			deleteEntry();

		}
	}

	/**
	 * Beeps when no entry is selected or its password is empty; otherwise hands the entry to
	 * MainWindow.instance.startConnect.
	 */
	private void connect() {
		Entry entry = selectedEntry();
		if (entry == null || entry.getPassword().length() == 0) {
			Toolkit.getDefaultToolkit().beep();
			if (com.bravirel.ui.Config.debugLevel == 0)
				return;
		}
		MainWindow.instance.startConnect(entry);
	}

	/**
	 * Copies the entry into an EntryData, with ports as text, and opens an EntryEditor. A null
	 * result leaves the entry untouched.
	 */
	private void editEntry() {
		Entry entry = selectedEntry();
		if (entry == null) {
			return;
		}
		GroupType groupType = selectedGroup.type;
		EntryData entryData = new EntryData();
		entryData.label = Entry.getLabel(entry);
		// hasOption is true when the entry's options contain the property named by strings[4].
		entryData.hasOption = Entry.getOptions(entry).getProperty(strings[4], null) != null;
		entryData.mode = Entry.getMode(entry);
		entryData.altAddress = Entry.getAltAddress(entry);
		entryData.altPort = String.valueOf(Entry.getAltPort(entry));
		entryData.address = Entry.getAddress(entry);
		entryData.port = String.valueOf(Entry.getPort(entry));

		entryEditor = new EntryEditor(this, entry);
		EntryData newEntryData;
		newEntryData = entryEditor.edit(entryData);
		if (newEntryData != null) {
			Entry.setAddress(entry, newEntryData.address);
			Entry.setAltAddress(entry, newEntryData.altAddress);
			Entry.setMode(entry, newEntryData.mode);

			Entry.setLabel(entry, newEntryData.label);

			try {
				// Port text that does not parse, such as "abc" or an empty field, falls back to 0.
				Entry.setAltPort(entry, Integer.parseInt(newEntryData.altPort));
			} catch (Exception ex) {
				Entry.setAltPort(entry, 0);
			}

			try {
				Entry.setPort(entry, Integer.parseInt(newEntryData.port));
			} catch (Exception ex) {
				Entry.setPort(entry, 0);
			}

			dirty = true;
		}
	}

	/**
	 * Runs the command of the selected group's type; any failure only beeps. loadGroup disables
	 * the item when the command is null.
	 */
	private void runEntry() {
		try {
			Runner.run(selectedGroup.type.command);
		} catch (Exception ex) {
			getToolkit().beep();
		}
	}

	/**
	 * Removes the current name from both the combo model and the group's entry map, with no
	 * confirmation, and marks the state dirty.
	 */
	private void deleteEntry() {
		String name = selectedName();
		if (name == null)
			return;

		nameHistory.removeItem(name);
		EntryGroup.getEntryMap(selectedGroup).remove(name);
		dirty = true;
	}

	/**
	 * Null or empty names give null; otherwise the group's lookup, which may also be null.
	 */
	private Entry selectedEntry() {
		String name = selectedName();
		if (name == null || name.length() == 0)
			return null;
		return selectedGroup.getEntry(name);
	}

	private String selectedName() {
		return (String) nameCombo.getSelectedItem();
	}

	private EntryGroup getSelectedGroup() {
		return (EntryGroup) entryList.getSelectedValue();
	}

	/**
	 * Sets the details border to the group title with a space on each side, then rebuilds the name
	 * list with both flags raised.
	 */
	private void loadGroup() {
		boolean dbg = com.bravirel.ui.Config.debugLevel != 0;
		EntryGroup selected = getSelectedGroup();
		detailsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(new StringBuffer().append(" ").append(selected.type.title).append(" ").toString()), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		updating = true;
		suppressEvents = true;
		nameHistory.clear();
		Set entrySet = EntryGroup.getEntryMap(selected).keySet();
		fill: {
			if (entrySet.isEmpty()) {
				// An empty group shows a blank name, so refreshFields finds no entry and clears
				// the controls.
				nameCombo.setSelectedItem("");
				if (!dbg)
					break fill;
			}
			for (Iterator it = entrySet.iterator();;) {
				if (!it.hasNext())
					break;
				nameHistory.insert(it.next());
				if (dbg)
					break;
			}
			// updating is cleared before index 0 is selected, so that selection may already
			// trigger refreshFields through itemStateChanged.
			updating = false;
			nameCombo.setSelectedIndex(0);
		}
		refreshFields();
		updating = false;
		suppressEvents = false;
		runItem.setEnabled(selected.type.command != null);
		// Persists any pending change, including one made while this group was loaded.
		saveIfDirty();
	}

	/**
	 * Stores the password field's characters in the entry for the current name. If there is no
	 * such entry, nothing changes.
	 */
	private void savePassword() {
		Entry entry = selectedGroup.getEntry(selectedName());
		if (entry != null) {
			entry.setPassword(new String(passwordField.getPassword()));
			dirty = true;
		}
	}

	/**
	 * A name with no entry, typed or chosen, creates a new entry, adds it to the group and the
	 * history, and marks the state dirty. The controls then mirror that entry, or are blanked when
	 * there is none.
	 */
	private void refreshFields() {
		Entry entry = selectedEntry();
		if (entry == null) {
			String name = selectedName();
			if (name != null && name.length() != 0) {
				entry = selectedGroup.createEntry(name);
				selectedGroup.addEntry(entry);
				nameHistory.insert(name);
				dirty = true;
			}
		}
		passwordField.setText(entry == null ? "" : entry.getPassword());
		rememberCheck.setSelected(entry != null && entry.isRemembered());
		autoLoginCheck.setSelected(entry != null && entry.isAutoLogin());
		enabledCheck.setSelected(entry != null && entry.isEnabled());
		updateCheckStates();
	}

	// Writes the accounts of every group to the store.
	void saveState() {
		// Unlike saveIfDirty, this ignores the dirty flag and calls save on each group.
		for (int i = 0; i < groups.length; i++) {
			groups[i].save();
		}
	}

	private void saveIfDirty() {
		// Clearing the flag first means a batch of edits triggers a single saveConfig.
		if (dirty) {
			dirty = false;
			MainWindow.instance.saveConfig();
		}
	}

	public void itemStateChanged(ItemEvent event) {
		// Only selections count, and only outside loadGroup's refill.
		if (event.getSource() == nameCombo && (!updating) && event.getStateChange() == ItemEvent.SELECTED) {
			refreshFields();
		}
	}

	public void focusGained(FocusEvent event) {
	}

	public void focusLost(FocusEvent event) {
		Object source = event.getSource();
		if (source == nameField) {
			// The password field also loses focus here, so a typed password is kept without
			// pressing Enter.
			nameField.setCaretPosition(nameField.getDocument().getLength());
			if (com.bravirel.ui.Config.debugLevel == 0)
				return;
		}
		if (source == passwordField) {
			savePassword();
		}
	}

	public void menuCanceled(MenuEvent event) {
	}

	public void menuDeselected(MenuEvent event) {
	}

	/**
	 * Re-checked each time the menu opens: edit and delete need an entry for the current name.
	 */
	public void menuSelected(MenuEvent event) {
		if (event.getSource() == fileMenu) {
			boolean hasEntry = selectedEntry() != null;
			deleteItem.setEnabled(hasEntry);
			editItem.setEnabled(hasEntry);
		}
	}

	public void valueChanged(ListSelectionEvent event) {
		// Skips intermediate events fired while the user is still dragging the selection.
		if (event.getSource() == entryList && (!event.getValueIsAdjusting())) {
			selectedGroup = getSelectedGroup();
			loadGroup();
		}
	}

	/**
	 * Takes the first key, in the map's iteration order, that starts with the typed text. It fills
	 * that key into the field and selects the added tail, so further typing replaces it. Typed
	 * "jo" and key "joe" give the text "joe" with the caret at 3 and "e" selected. Empty text
	 * matches the first key.
	 */
	private void autoComplete() {
		String typed = nameField.getText();
		Iterator it = EntryGroup.getEntryMap(selectedGroup).keySet().iterator();
		for (;;) {
			if (!it.hasNext())
				return;
			String key = (String) it.next();
			if (key.startsWith(typed)) {
				nameField.setText(key);
				nameField.setCaretPosition(key.length());
				nameField.moveCaretPosition(typed.length());
				return;
			}
		}
	}

	/**
	 * Package-level static accessors that let companion classes reach this dialog's private state
	 * and methods.
	 */
	static void flushDirty(CredentialsDialog dialog) {
		dialog.saveIfDirty();
	}

	static JButton cancelButtonOf(CredentialsDialog dialog) {
		return dialog.cancelButton;
	}

	static boolean isSuppressingEvents(CredentialsDialog dialog) {
		return dialog.suppressEvents;
	}

	static EntryGroup selectedGroupOf(CredentialsDialog dialog) {
		return dialog.selectedGroup;
	}

	static JTextField nameFieldOf(CredentialsDialog dialog) {
		return dialog.nameField;
	}

	/**
	 * Returns the value it stored, so a call can sit inside an expression.
	 */
	static boolean setSuppressEvents(CredentialsDialog dialog, boolean value) {
		dialog.suppressEvents = value;
		return value;
	}

	static void autoCompleteName(CredentialsDialog dialog) {
		dialog.autoComplete();
	}

	static String decryptValue(String text) throws IOException {
		return decrypt(text);
	}

	static String encryptValue(String text) throws IOException {
		return encrypt(text);
	}

	// Reverses the string obfuscation with a five-value rotating XOR key.
	private final static String decode(char[] buffer) {
		for (int index = 0; index < buffer.length; index++) {
			int xorKey;
			// The key depends on index % 5, so characters 0 and 5 use the same value.
			switch (index % 5) {
			case 0:
				xorKey = 58;
				break;
			case 1:
				xorKey = 44;
				break;
			case 2:
				xorKey = 98;
				break;
			case 3:
				xorKey = 14;
				break;
			default:
				xorKey = 86;
				break;
			}
			buffer[index] = (char) (buffer[index] ^ xorKey);
		}
		return new String(buffer).intern();
	}

	/**
	 * Only a one-character string is altered, XORed with 86 before decode; other strings come back
	 * as unchanged arrays.
	 */
	private final static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		switch (chars.length) {
		default:
			return chars;
		case 0:
			return chars;
		case 1:
			chars[0] = (char) (chars[0] ^ 86);
			return chars;
		}
	}

	/**
	 * UI text and charset names, decoded once at class load; the indices are referenced throughout
	 * the class.
	 */
	private static String[] strings = {
	// 0
			decode(toXorChars("")),
			// 1
			decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
			// 8
			decode(toXorChars("")),
			// 9
			decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
			// 12
			decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")),
			// 17
			decode(toXorChars("")) };

	static {
		keyBytes = decode(toXorChars("")).getBytes();
	}
}
