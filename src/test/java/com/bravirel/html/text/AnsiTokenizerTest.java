/*
 * Checks how AnsiTokenizer splits text into tokens: each escape sequence becomes one colour or
 * style token, and the text between sequences becomes a TEXT token read back with getText.
 */
package com.bravirel.html.text;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import org.junit.Test;

public class AnsiTokenizerTest {

    @Test
    public void splitsALineWithTwoColourCodes() throws Exception {
        AnsiTokenizer tokenizer = new AnsiTokenizer(new StringReader("\u001b[31mred \u001b[#00ff00mgreen"));
        assertEquals(AnsiTokenizer.COLOR_INDEX, tokenizer.nextToken());
        // For the code 31 the token text is only "1", without the leading 3, while a code starting
        // with # keeps its whole hex value.
        assertEquals("1", tokenizer.getText());
        assertEquals(AnsiTokenizer.TEXT, tokenizer.nextToken());
        // Text between codes keeps its spaces, such as the trailing space of "red ".
        assertEquals("red ", tokenizer.getText());
        assertEquals(AnsiTokenizer.COLOR_HEX, tokenizer.nextToken());
        assertEquals("#00ff00", tokenizer.getText());
        assertEquals(AnsiTokenizer.TEXT, tokenizer.nextToken());
        assertEquals("green", tokenizer.getText());
        assertEquals(AnsiTokenizer.END_OF_INPUT, tokenizer.nextToken());
    }

    @Test
    public void readsStyleSwitches() throws Exception {
        AnsiTokenizer tokenizer = new AnsiTokenizer(new StringReader("\u001b[1m\u001b[x1mplain"));
        assertEquals(AnsiTokenizer.BOLD_ON, tokenizer.nextToken());
        // The code x1 gives BOLD_OFF where the code 1 gives BOLD_ON.
        assertEquals(AnsiTokenizer.BOLD_OFF, tokenizer.nextToken());
        assertEquals(AnsiTokenizer.TEXT, tokenizer.nextToken());
        assertEquals("plain", tokenizer.getText());
    }
}
