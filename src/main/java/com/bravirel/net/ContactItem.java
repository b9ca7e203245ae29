package com.bravirel.net;

/**
 * A contact as it stands in one group of one of an account's lists; its status is the presence mode.
 */
public class ContactItem extends ListItem implements StatusItem {

    public ContactItem(String accountKey, String ownerLabel, String group, String account, String name,
            char kind, int serviceId) {
        this(account, name, group, kind);
    }

    public ContactItem(String account, String name, String group) {
        this(account, name, group, 'r');
    }

    private ContactItem(String account, String name, String group, char kind) {
        super(kind, account, group);
        setName(name);
    }

    public void setStatus(int status) {
        setMode(status);
    }
}
