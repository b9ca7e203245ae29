/*
 * Holds one contact's account, shown name, presence state, server contact id and the ids of its
 * groups; only the account is fixed, and the rest change through setters.
 */
package com.bravirel.net.session;

import java.util.HashSet;
import java.util.Set;

/**
 * A contact of the signed-in account as the server knows it: its name, presence, server id and groups.
 */
class Contact {
    private final String account;
    private String name;
    private String state;
    private String contactId;
    /**
     * Because this is a HashSet, adding the same id twice keeps one entry and removing an absent
     * id does nothing; getGroups returns this set itself, not a copy.
     */
    private final Set groups = new HashSet();

    Contact(String account, String name, String contactId) {
        this.account = account;
        this.name = name;
        this.contactId = contactId;
    }

    Contact(String account, String name) {
        this(account, name, null);
    }

    String getAccount() {
        return account;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getState() {
        return state;
    }

    void setState(String state) {
        this.state = state;
    }

    String getContactId() {
        return contactId;
    }

    void setContactId(String contactId) {
        this.contactId = contactId;
    }

    void addGroup(String groupId) {
        groups.add(groupId);
    }

    void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    Set getGroups() {
        return groups;
    }
}
