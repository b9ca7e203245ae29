/*
 * Static text helpers. They trim with null giving an empty string, encode and decode URL form
 * values in the charset field (UTF-8), and split on a literal separator, trimming each piece.
 */
package com.bravirel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Text helpers for ids, paths and escaped protocol values.
 */
public class StringUtil
{
    static String charset = "UTF-8";


    public static String normalize( String s)
    {
        return s == null ? "" : s.trim();
    }


    /**
     * Form encoding turns a space into '+' and other unsafe characters into %XX of their UTF-8
     * bytes. Null gives an empty string.
     */
    public static String encode( String s)
    {
        if ( s == null)
            return "";
        try {
            return URLEncoder.encode( s, charset);
        } catch ( UnsupportedEncodingException e) {
            return s;
        }
    }


    public static String unescape( String s)
    {
        try {
            return URLDecoder.decode( s, charset);
        } catch ( UnsupportedEncodingException e) {
            return s;
        }
    }


    /**
     * Splits on each occurrence of the literal separator, not a regex, and keeps empty pieces. "a,
     * b,,c" with "," gives ["a","b","","c"], and a trailing separator adds a final empty string.
     */
    public static String[] split( String s, String separator)
    {
        ArrayList parts = new ArrayList();
        int start = 0;
        int end;
        while ( (end = s.indexOf( separator, start)) != -1) {
            parts.add( s.substring( start, end).trim());
            start = end + separator.length();
        }
        parts.add( s.substring( start).trim());
        return (String[]) parts.toArray( new String[parts.size()]);
    }
}
