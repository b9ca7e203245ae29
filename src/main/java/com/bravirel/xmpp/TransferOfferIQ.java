package com.bravirel.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The offer of a file to a peer as an out-of-band transfer (XEP-0066): the URL to fetch it from, with the
 * file's name as the description. The size is kept for the sender's side.
 */
class TransferOfferIQ extends IQ {

    private String name;
    private long size;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChildElementXML() {
        StringBuffer buf = new StringBuffer("<query xmlns=\"jabber:iq:oob\">");
        if (url != null) {
            buf.append("<url>").append(StringUtils.escapeForXML(url)).append("</url>");
        }
        if (name != null) {
            buf.append("<desc>").append(StringUtils.escapeForXML(name)).append("</desc>");
        }
        return buf.append("</query>").toString();
    }

}
