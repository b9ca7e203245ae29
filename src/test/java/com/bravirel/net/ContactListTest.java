/*
 * Checks that ContactList files contacts by group, finds a contact by group and account, lists the
 * groups holding an account, and removes an account from one given group only.
 */
package com.bravirel.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

public class ContactListTest {

    /**
     * Each test contact gets the same fixed values for every field except group, account and name.
     */
    private static ContactItem item(String group, String account, String name) {
        return new ContactItem("1", "me", group, account, name, 'b', 10);
    }

    private static List names(Enumeration groups) {
        return Collections.list(groups);
    }

    @Test
    public void keepsEachContactByGroupAndFindsItsGroups() {
        ContactList list = new ContactList(1);
        ContactItem ann = item("Friends", "ann@example.org", "Ann");
        list.add("Friends", ann);
        list.add("Work", item("Work", "ann@example.org", "Ann"));
        list.add("Work", item("Work", "bob@example.org", "Bob"));
        list.addGroup("Empty");

        assertSame(ann, list.find("Friends", "ann@example.org"));
        assertEquals("Ann", list.find("Friends", "ann@example.org").getName());
        assertNull(list.find("Friends", "bob@example.org"));
        assertNull(list.find("Nowhere", "ann@example.org"));
        // groupsOf lists only the groups that contain the account, in the order they were added,
        // so the group "Empty", which has no contacts, is left out.
        assertEquals(Arrays.asList(new String[] {"Friends", "Work"}), names(list.groupsOf("ann@example.org")));
        assertFalse(list.groupsOf("carl@example.org").hasMoreElements());
    }

    @Test
    public void removesTheEntryOfTheAccountOnlyFromTheGroupGiven() {
        ContactList list = new ContactList(1);
        list.add("Friends", item("Friends", "ann@example.org", "Ann"));
        list.add("Work", item("Work", "ann@example.org", "Ann"));

        // The removal key is a separately built item with the same account, name and group, not
        // the stored instance; the account's entry in Work must stay.
        list.remove("Friends", new ContactItem("ann@example.org", "Ann", "Friends"));

        assertNull(list.find("Friends", "ann@example.org"));
        assertEquals(Arrays.asList(new String[] {"Work"}), names(list.groupsOf("ann@example.org")));
    }
}
