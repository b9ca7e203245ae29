/*
 * Holds a privacy IQ's active name, default name and lists, and renders them as the
 * jabber:iq:privacy query. PrivacyQueryProvider fills it while parsing. getChildElementXML writes
 * active, then default, then each list in the order added, and leaves each list's markup to
 * PrivacyRuleList.toXML.
 */
package com.bravirel.xmpp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * A privacy-list query (XEP-0016): the active and default list names and the lists it carries. An empty
 * active or default name is written as the bare element, which declines that list.
 */
class PrivacyQuery extends IQ {

    private String activeName;
    private String defaultName;
    private final List lists = new ArrayList();

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String name) {
        activeName = name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String name) {
        defaultName = name;
    }

    public void addList(PrivacyRuleList list) {
        lists.add(list);
    }

    /**
     * Returns the live list, so changes made through it appear in the generated XML.
     */
    public List getLists() {
        return lists;
    }

    /**
     * Searches the lists in order and returns the first whose name equals the argument, or null
     * when none matches.
     */
    public PrivacyRuleList getList(String name) {
        for (Iterator it = lists.iterator(); it.hasNext();) {
            PrivacyRuleList list = (PrivacyRuleList) it.next();
            if (list.getName().equals(name)) {
                return list;
            }
        }
        return null;
    }

    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer("<query xmlns=\"jabber:iq:privacy\">");
        appendName(buf, "active", activeName);
        appendName(buf, "default", defaultName);
        for (Iterator it = lists.iterator(); it.hasNext();) {
            buf.append(((PrivacyRuleList) it.next()).toXML());
        }
        return buf.append("</query>").toString();
    }

    /**
     * Three cases. Null writes nothing, an empty name writes the bare <active/>, and "work" writes
     * <active name="work"/> with the name XML-escaped.
     */
    private static void appendName(StringBuffer buf, String element, String name) {
        if (name == null) {
            return;
        }
        buf.append('<').append(element);
        if (name.length() > 0) {
            buf.append(" name=\"").append(StringUtils.escapeForXML(name)).append('"');
        }
        buf.append("/>");
    }

}
