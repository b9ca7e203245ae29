package com.bravirel.net;

import com.bravirel.config.GroupManager;

/**
 * One list of an account (1 contacts, 4 those who added the account, and the allowed and the blocked),
 * with the version the server last gave it.
 */
public class ContactList extends GroupManager implements ContactListModel {
    private int version;

    public ContactList(int type) {
        super(type);
    }

    public synchronized int getVersion() {
        return version;
    }

    public synchronized void setVersion(int version) {
        this.version = version;
    }

    public ListItem find(String group, String account) {
        return (ListItem) super.find(group, account);
    }

    public void remove(String group, ListItem item) {
        remove(group, item.getAccount());
    }
}
