/*
 * Pull-parses a jabber:iq:oob query into a TransferOfferIQ. The url text becomes the offer's URL
 * and the desc text its name; other elements are skipped.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an out-of-band transfer offer (XEP-0066) into a TransferOfferIQ.
 */
class TransferQueryProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        TransferOfferIQ offer = new TransferOfferIQ();
        int depth = parser.getDepth();

        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                return offer;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("url".equals(parser.getName())) {
                // nextText leaves the parser on the element's end tag, and the loop goes on from
                // there. A repeated url or desc keeps the last value.
                offer.setUrl(parser.nextText());
            } else if ("desc".equals(parser.getName())) {
                offer.setName(parser.nextText());
            }
        }
    }

}
