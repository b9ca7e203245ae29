package com.bravirel.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named logger (no caller reads the name). It hands the text appended to it on to a {@link MessageHandler}:
 * plain runs as messages, and the web addresses found in it as links (without the punctuation that ends them).
 */
public class Logger
{
    private static final Pattern LINK = Pattern.compile("(?:(?:https?|ftp)://|www\\.)[^\\s<>\"]*[^\\s<>\".,;:!?)']");

    public Logger(String name)
    {
    }

    public void append(String text, MessageHandler handler)
    {
        Matcher m = LINK.matcher(text);
        int start = 0;
        while (m.find())
        {
            if (m.start() > start)
                handler.showMessage(text.substring(start, m.start()));
            String source = m.group();
            handler.relay(source.startsWith("www.") ? "http://" + source : source, source);
            start = m.end();
        }
        if (start < text.length())
            handler.showMessage(text.substring(start));
    }
}
