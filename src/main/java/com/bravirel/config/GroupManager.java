package com.bravirel.config;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One list of a connection (1 = its contacts), its entries kept by group.
 */
public class GroupManager implements FtpRule {

    private final int type;
    private final Map groups = new LinkedHashMap();

    public GroupManager(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public synchronized void addGroup(String group) {
        if (!groups.containsKey(group)) {
            groups.put(group, new ArrayList());
        }
    }

    public synchronized ListEntry find(String group, String user) {
        List entries = (List) groups.get(group);
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                ListEntry entry = (ListEntry) entries.get(i);
                if (entry.getUser().equals(user)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Puts the entry into the group, in place of the group's entry for the same user.
     */
    public synchronized void add(String group, ListEntry entry) {
        remove(group, entry.getUser());
        addGroup(group);
        ((List) groups.get(group)).add(entry);
    }

    /** Removes a group and its entries. */
    public synchronized boolean removeFolder(String group) {
        return groups.remove(group) != null;
    }

    public synchronized boolean remove(String group, String user) {
        ListEntry entry = find(group, user);
        return entry != null && ((List) groups.get(group)).remove(entry);
    }

    /**
     * The names of the groups that hold an entry for the user; empty, never null.
     */
    public synchronized Enumeration groupsOf(String user) {
        Vector names = new Vector();
        for (Iterator it = groups.keySet().iterator(); it.hasNext();) {
            String group = (String) it.next();
            if (find(group, user) != null) {
                names.add(group);
            }
        }
        return names.elements();
    }

    /**
     * Every entry of every group, group by group.
     */
    public synchronized FtpCommand[] getEntries() {
        List all = new ArrayList();
        for (Iterator it = groups.values().iterator(); it.hasNext();) {
            all.addAll((List) it.next());
        }
        return (FtpCommand[]) all.toArray(new FtpCommand[all.size()]);
    }

}
