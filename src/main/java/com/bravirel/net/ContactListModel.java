package com.bravirel.net;

import com.bravirel.config.Element2;
import com.bravirel.config.FtpRule;

/**
 * Entries kept by group name.
 */
public interface ContactListModel extends FtpRule {
    public void add(String group, Element2 entry);

    public void remove(String group, ListItem item);
}
