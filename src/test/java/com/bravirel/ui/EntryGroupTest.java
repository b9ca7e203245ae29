/*
 * Checks that an EntryGroup makes entries for its protocol number and finds added ones by account
 * name. It also checks that the group writes them to preferences, and that a new group of the same
 * protocol reads them back. A class-level setup first moves the preferences root to a temporary
 * folder, so saved entries stay out of the user's real store.
 */
package com.bravirel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class EntryGroupTest {

	/**
	 * createTempFile gives a unique name, and deleting that file and making a directory in its
	 * place leaves an empty folder; this runs once before any group is built.
	 */
	@BeforeClass
	public static void keepPreferencesInATempFolder() throws Exception {
		File dir = File.createTempFile("prefs", "");
		dir.delete();
		dir.mkdir();
		System.setProperty("java.util.prefs.userRoot", dir.getPath());
	}

	@Test
	public void createdEntryIsFoundByNameOnceAdded() {
		EntryGroup group = new EntryGroup(null, 10, null);
		Entry entry = group.createEntry("bob");
		assertEquals(10, entry.getProtocol());
		assertEquals("bob", entry.getAccount());
		// createEntry alone does not add the entry, so the lookup still finds nothing until
		// addEntry is called.
		assertNull(group.getEntry("bob"));
		group.addEntry(entry);
		group.addEntry(group.createEntry("alice"));
		assertSame(entry, group.getEntry("bob"));
		assertNull(group.getEntry(null));
		// The keys come out as alice then bob although bob was added first, so the map orders by
		// name; the map is live, so removing bob from it removes him from the group.
		assertEquals(Arrays.asList(new String[] { "alice", "bob" }), Arrays.asList(EntryGroup.getEntryMap(group).keySet().toArray()));
		EntryGroup.getEntryMap(group).remove("bob");
		assertNull(group.getEntry("bob"));
		assertEquals(1, group.getEntries().size());
	}

	@Test
	public void savedAccountsComeBackWithoutUnrememberedPassword() {
		EntryGroup group = new EntryGroup(null, 50, null);
		Entry entry = group.createEntry("carol@example.org");
		entry.setPassword("secret");
		entry.setEnabled(false);
		entry.setAutoLogin(true);
		Entry.setAddress(entry, "localhost");
		Entry.setPort(entry, 5222);
		Entry.setMode(entry, Entry.MODE_SECURE);
		group.addEntry(entry);
		group.addEntry(group.createEntry("dave"));
		// The first save holds carol and dave; only carol loads back below, so the second save,
		// made after dave's removal, replaces the first.
		group.save();
		EntryGroup.getEntryMap(group).remove("dave");
		group.save();

		EntryGroup loaded = new EntryGroup(null, 50, null);
		assertEquals(1, loaded.getEntries().size());
		Entry back = loaded.getEntry("carol@example.org");
		// The password was set but reads back empty, and the autoLogin flag reads back through
		// isAutoReconnect.
		assertEquals("", back.getPassword());
		assertFalse(back.isEnabled());
		assertTrue(back.isAutoReconnect());
		assertEquals("localhost", back.getServerName());
		assertEquals(5222, back.getPort());
		assertTrue(back.useSecureMode());
		assertFalse(back.isDirect());
		assertEquals("carol@example.org", back.getLabel());
		// A protocol 40 group sees none of the protocol 50 data, so entries are saved per
		// protocol.
		assertTrue(new EntryGroup(null, 40, null).getEntries().isEmpty());
	}
}
