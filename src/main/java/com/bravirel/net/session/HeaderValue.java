/*
 * Parses one header value into a type and a subtype and ignores any parameters.
 */
package com.bravirel.net.session;

/**
 * A header value of the form "type/subtype; parameters".
 */
class HeaderValue {
    private String type;
    private String subtype = "";

    /**
     * Cuts at the first ';', trims, then splits at the first '/': "text/plain; x=1" gives "text"
     * and "plain". Without a slash, the subtype stays empty.
     */
    HeaderValue(Object value) {
        String text = String.valueOf(value);
        int end = text.indexOf(';');
        String mime = (end < 0 ? text : text.substring(0, end)).trim();
        int slash = mime.indexOf('/');
        type = slash < 0 ? mime : mime.substring(0, slash);
        if (slash >= 0) {
            subtype = mime.substring(slash + 1);
        }
    }

    String getType() {
        return type;
    }

    String getSubtype() {
        return subtype;
    }
}
