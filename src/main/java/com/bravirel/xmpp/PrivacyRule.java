/*
 * Holds one privacy-list item and writes it back as its <item> element. The four stanza-kind flags
 * are package-visible so PrivacyQueryProvider can set them directly. The blocks getters only
 * report which kinds were listed, whatever the action. The order has a setter but no getter and is
 * used only in the XML.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.util.StringUtils;

/**
 * One item of a privacy list (XEP-0016): what it matches (type and value, none for the fall-through item),
 * its action, its order and the kinds of stanza it is limited to.
 */
class PrivacyRule {

    private String type;
    private String value;
    private String action;
    private int order;
    boolean messages;
    boolean iq;
    boolean presenceIn;
    boolean presenceOut;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean blocksMessages() {
        return messages;
    }

    public boolean blocksIq() {
        return iq;
    }

    public boolean blocksPresenceIn() {
        return presenceIn;
    }

    public boolean blocksPresenceOut() {
        return presenceOut;
    }

    String toXML() {
        StringBuffer buf = new StringBuffer("<item");
        // A null type writes neither type nor value, which gives the fall-through item that
        // matches every stanza.
        if (type != null) {
            buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append("\" value=\"")
                .append(StringUtils.escapeForXML(value)).append('"');
        }
        buf.append(" action=\"").append(StringUtils.escapeForXML(action)).append("\" order=\"").append(order).append('"');
        // With no stanza kinds the item is self-closing, as in <item action="allow" order="5"/>.
        // Otherwise the children follow in the fixed order message, iq, presence-in, presence-out,
        // as in <item type="jid" value="a@b" action="deny" order="3"><message/></item>.
        if (!(messages || iq || presenceIn || presenceOut)) {
            return buf.append("/>").toString();
        }
        buf.append('>');
        if (messages) buf.append("<message/>");
        if (iq) buf.append("<iq/>");
        if (presenceIn) buf.append("<presence-in/>");
        if (presenceOut) buf.append("<presence-out/>");
        return buf.append("</item>").toString();
    }

}
