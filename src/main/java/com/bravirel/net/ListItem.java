package com.bravirel.net;

import com.bravirel.config.ListEntry;

/**
 * A list entry read by the account it stands for.
 */
public class ListItem extends ListEntry {

    public ListItem(char kind, String account, String group) {
        super(kind, account, group);
    }

    public String getAccount() {
        return getUser();
    }
}
