/*
 * Pull-parses a jabber:iq:privacy query into a PrivacyQuery, creating each list and item as its
 * start tag appears. It tracks the latest list and the latest item. An item attaches to the latest
 * list, and stanza-kind children attach to the latest item.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a privacy-list query (XEP-0016) into a PrivacyQuery.
 */
class PrivacyQueryProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        PrivacyQuery query = new PrivacyQuery();
        PrivacyRuleList list = null;
        PrivacyRule rule = null;
        // The parser sits on the query's start tag. The end tag at this same depth closes the
        // query and returns the result.
        int depth = parser.getDepth();

        while (true) {
            int event = parser.next();
            String element = parser.getName();
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return query;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getAttributeValue("", "name");
            if ("active".equals(element)) {
                // A missing name becomes "" so that PrivacyQuery writes the bare element back
                // instead of omitting it.
                query.setActiveName(name == null ? "" : name);
            } else if ("default".equals(element)) {
                query.setDefaultName(name == null ? "" : name);
            } else if ("list".equals(element)) {
                list = new PrivacyRuleList(name);
                query.addList(list);
            } else if ("item".equals(element) && list != null) {
                rule = new PrivacyRule();
                rule.setType(parser.getAttributeValue("", "type"));
                rule.setValue(parser.getAttributeValue("", "value"));
                rule.setAction(parser.getAttributeValue("", "action"));
                // A missing or non-numeric order attribute makes Integer.parseInt throw
                // NumberFormatException, which ends the parse.
                rule.setOrder(Integer.parseInt(parser.getAttributeValue("", "order")));
                list.addRule(rule);
            } else if (rule != null) {
                // The flags are OR-ed, so a repeated child keeps them set. An element of any other
                // name leaves all four unchanged.
                rule.messages |= "message".equals(element);
                rule.iq |= "iq".equals(element);
                rule.presenceIn |= "presence-in".equals(element);
                rule.presenceOut |= "presence-out".equals(element);
            }
        }
    }

}
