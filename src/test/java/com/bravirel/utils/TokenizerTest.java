/*
 * Checks how Tokenizer splits Reader input into word tokens, end-of-line and end-of-file markers,
 * including quoted strings, backslashes and pushBack.
 */
package com.bravirel.utils;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class TokenizerTest
{
    private static void assertWord(Tokenizer tokenizer, String word) throws IOException
    {
        assertEquals(Tokenizer.TT_WORD, tokenizer.nextToken());
        assertEquals(word, tokenizer.sval);
    }

    @Test
    public void splitsLineIntoWordsAndQuotedStrings() throws IOException
    {
        // The input gives foo, then "bar baz" with its space kept, then q\"x in quotes where the
        // backslash escapes the quote and is dropped, then w\x unquoted where the backslash stays,
        // then a newline and next.
        Tokenizer tokenizer = new Tokenizer(new StringReader("  foo \"bar baz\" \"q\\\"x\" w\\x\nnext"));
        assertWord(tokenizer, "foo");
        assertWord(tokenizer, "bar baz");
        assertWord(tokenizer, "q\"x");
        assertWord(tokenizer, "w\\x");
        assertEquals(Tokenizer.EOL, tokenizer.nextToken());
        // pushBack makes the next call return the same EOL again.
        tokenizer.pushBack();
        assertEquals(Tokenizer.EOL, tokenizer.nextToken());
        assertWord(tokenizer, "next");
        assertEquals(Tokenizer.EOF, tokenizer.nextToken());
    }

    @Test
    public void quotedStringEndsAtNewline() throws IOException
    {
        // An unclosed quote ends at the newline, which is still reported as EOL.
        Tokenizer tokenizer = new Tokenizer(new StringReader("\"open\nrest"));
        assertWord(tokenizer, "open");
        assertEquals(Tokenizer.EOL, tokenizer.nextToken());
        assertWord(tokenizer, "rest");
    }

    @Test
    public void quotedStringEndsAfterEscapedBackslash() throws IOException
    {
        // Inside quotes both backslashes are kept, and the quote after them closes the string, so
        // b is a separate word.
        Tokenizer tokenizer = new Tokenizer(new StringReader("\"a\\\\\" b"));
        assertWord(tokenizer, "a\\\\");
        assertWord(tokenizer, "b");
    }
}
