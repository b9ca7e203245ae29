/*
 * Checks that ParsedCommand.parse takes the text before the first space as the name and reads
 * comma-separated key=value pairs after it, with the values percent-decoded.
 */
package com.bravirel.net.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParsedCommandTest {

    @Test
    public void readsTheNameAndTheUnescapedParameters() throws Exception {
        ParsedCommand command = ParsedCommand.parse("Auth realm=a.example, ticket=t%3D1%2Cx, secure");

        assertEquals("Auth", command.getName());
        assertEquals("a.example", command.getParam("realm"));
        // %3D decodes to = and %2C to a comma, so an escaped comma does not split the value.
        assertEquals("t=1,x", command.getParam("ticket"));
        // A part without = gives no value.
        assertNull(command.getParam("secure"));
        assertNull(command.getParam("missing"));
    }

    @Test
    public void aLineWithoutSpaceHasNoNameAndOnlyParameters() throws Exception {
        ParsedCommand command = ParsedCommand.parse("a=1,b=2");

        assertEquals("", command.getName());
        assertEquals("1", command.getParam("a"));
        assertEquals("2", command.getParam("b"));
    }
}
