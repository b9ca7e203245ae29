/*
 * Checks that MessageFactory.create turns codes 5 and 6 into FtpEvent objects that a client passes
 * on as commands, and that it returns null for other codes or when there is no connection.
 */
package com.bravirel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class MessageFactoryTest {

    @Test
    public void answersToASubscriptionRequestReachTheClientAsCommands() throws Exception {
        TestClient client = new TestClient(new Properties());

        FtpEvent approve = MessageFactory.create(5, client, "ann@example.org", "yes");
        FtpEvent deny = MessageFactory.create(6, client, "bob@example.org", "no");
        assertEquals(5, approve.getType());
        assertEquals("ann@example.org", approve.getSender());
        assertEquals("yes", approve.getMessage());

        // TestClient records each dispatched command as "command", code, target and text, so the
        // list shows both events arriving in the order they were sent.
        client.sendEvent(approve);
        client.sendEvent(deny);
        assertEquals(Arrays.asList(new String[] {
            "command 5 ann@example.org yes", "command 6 bob@example.org no"}), client.calls);
    }

    @Test
    public void dropsUnknownCodesLowLevelMessagesAndMissingConnections() throws Exception {
        TestClient client = new TestClient(new Properties());

        // Codes 3 and 2 give no event, and a null client gives none even for the accepted code 5.
        assertNull(MessageFactory.create(3, client, "ann@example.org", "x"));
        assertNull(MessageFactory.create(2, client, "ann@example.org", "x"));
        assertNull(MessageFactory.create(5, null, "ann@example.org", "x"));
    }

}
