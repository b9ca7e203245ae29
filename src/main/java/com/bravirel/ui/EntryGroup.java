package com.bravirel.ui;

import com.bravirel.utils.Logger;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.prefs.Preferences;

/**
 * The saved accounts of one protocol, by name. They are kept in the user's preferences,
 * one value a name; a password is kept only when the account remembers it.
 */
class EntryGroup {
	final int typeId;
	final GroupType type;

	private final Map entries = new TreeMap();

	EntryGroup(CredentialsDialog dialog, int typeId, Logger logger) {
		this.typeId = typeId;
		type = ResourceLookup.get(typeId);
		refresh();
	}

	Collection getEntries() {
		return entries.values();
	}

	Entry getEntry(String name) {
		return name == null ? null : (Entry) entries.get(name);
	}

	Entry createEntry(String name) {
		return new Entry(typeId, name);
	}

	void addEntry(Entry entry) {
		entries.put(entry.getAccount(), entry);
	}

	static Map getEntryMap(EntryGroup group) {
		return group.entries;
	}

	private Preferences node() {
		return Preferences.userNodeForPackage(EntryGroup.class).node(String.valueOf(typeId));
	}

	/** Reloads the accounts from the store. */
	void refresh() {
		entries.clear();
		try {
			Preferences node = node();
			String[] names = node.keys();
			for (int i = 0; i < names.length; i++) {
				Entry entry = createEntry(names[i]);
				Properties options = entry.getOptions();
				options.load(new StringReader(node.get(names[i], "")));
				String password = (String) options.remove(Entry.PASSWORD);
				addEntry(entry);
				try {
					if (password != null)
						entry.setPassword(CredentialsDialog.decryptValue(password));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Writes the accounts to the store; a password that cannot be encrypted is left out. */
	void save() {
		try {
			Preferences node = node();
			node.clear();
			for (Iterator it = entries.values().iterator(); it.hasNext();) {
				Entry entry = (Entry) it.next();
				Properties options = (Properties) entry.getOptions().clone();
				options.remove(Entry.PASSWORD);
				try {
					if (entry.isRemembered())
						options.setProperty(Entry.PASSWORD, CredentialsDialog.encryptValue(entry.getPassword()));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				StringWriter text = new StringWriter();
				options.store(text, null);
				node.put(entry.getAccount(), text.toString());
			}
			node.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
