/*
 * Keeps a named privacy list with its items in insertion order and writes it as a <list> element
 * with the name XML-escaped.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One named privacy list (XEP-0016) and its items in order.
 */
class PrivacyRuleList {

    private final String name;
    private final List rules = new ArrayList();

    public PrivacyRuleList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list of rules, not a copy.
     */
    public List getRules() {
        return rules;
    }

    public void addRule(PrivacyRule rule) {
        rules.add(rule);
    }

    String toXML() {
        StringBuffer buf = new StringBuffer("<list name=\"").append(StringUtils.escapeForXML(name)).append('"');
        // A list without items is self-closing, as in <list name="x"/>. Otherwise each item's own
        // toXML follows in the order added.
        if (rules.isEmpty()) {
            return buf.append("/>").toString();
        }
        buf.append('>');
        for (int i = 0; i < rules.size(); i++) {
            buf.append(((PrivacyRule) rules.get(i)).toXML());
        }
        return buf.append("</list>").toString();
    }

}
