/*
 * Checks that PrivacyQueryProvider parses privacy queries. A query built in code and written with
 * getChildElementXML must read back with the same names and rules. Rule items whose child elements
 * name stanza kinds must block only those kinds.
 */
package com.bravirel.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class PrivacyQueryTest {

    /**
     * Wraps the XML in an iq element followed by an after element; namespace processing reads
     * xmlns as a namespace.
     */
    static PrivacyQuery parse(String xml) throws Exception {
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader("<iq>" + xml + "<after/></iq>"));
        parser.next();
        // The first next moves from the document start to iq, the second to the query tag, where
        // parseIQ starts; the parser must then rest on query's end tag, leaving the after element
        // unread.
        parser.next();
        PrivacyQuery query = (PrivacyQuery) new PrivacyQueryProvider().parseIQ(parser);
        assertEquals("query", parser.getName());
        return query;
    }

    @Test
    public void aQueryReadsBackAsItWasWritten() throws Exception {
        PrivacyQuery sent = new PrivacyQuery();
        sent.setActiveName("");
        PrivacyRuleList list = new PrivacyRuleList("ignore");
        PrivacyRule deny = new PrivacyRule();
        deny.setType("jid");
        deny.setValue("ann@example.org");
        deny.setAction("deny");
        deny.setOrder(1);
        list.addRule(deny);
        PrivacyRule allow = new PrivacyRule();
        allow.setAction("allow");
        allow.setOrder(2);
        list.addRule(allow);
        sent.addList(list);

        PrivacyQuery read = parse(sent.getChildElementXML());
        // An empty active name comes back as an empty string, while a default name that was never
        // set comes back as null.
        assertEquals("", read.getActiveName());
        assertNull(read.getDefaultName());
        PrivacyRule first = (PrivacyRule) read.getList("ignore").getRules().get(0);
        PrivacyRule last = (PrivacyRule) read.getList("ignore").getRules().get(1);
        assertEquals("ann@example.org", first.getValue());
        assertEquals("deny", first.getAction());
        // Rules keep their written order, and the rule with no type reads back with a null type.
        assertNull(last.getType());
        assertEquals("allow", last.getAction());
    }

    @Test
    public void itemsLimitedToStanzaKindsAreRead() throws Exception {
        PrivacyQuery read = parse("<query xmlns='jabber:iq:privacy'><default name='main'/>"
            + "<list name='main'><item type='jid' value='bob@example.org' action='deny' order='3'>"
            + "<message/><presence-in/></item></list></query>");

        PrivacyRule rule = (PrivacyRule) read.getList("main").getRules().get(0);
        assertEquals("main", read.getDefaultName());
        // The message and presence-in children turn on those two blocks; iq and presence-out are
        // absent, so they stay off.
        assertTrue(rule.blocksMessages());
        assertTrue(rule.blocksPresenceIn());
        assertFalse(rule.blocksIq());
        assertFalse(rule.blocksPresenceOut());
    }

}
