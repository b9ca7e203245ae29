/*
 * Adds entries under a group name and removes them by group name and ListItem.
 */
package com.bravirel.net;

import com.bravirel.config.ListEntry;
import com.bravirel.config.FtpRule;

/**
 * Entries kept by group name.
 */
public interface ContactListModel extends FtpRule {
    public void add(String group, ListEntry entry);

    public void remove(String group, ListItem item);
}
