package com.bravirel.utils;

import com.bravirel.html.style.TextConverter;

/**
 * The text helpers of StringUtil, plus the conversion of received HTML text into plain text.
 */
public class TextUtils extends StringUtil
{
    public static String convert( String s)
    {
        return new TextConverter().convert( s);
    }
}
