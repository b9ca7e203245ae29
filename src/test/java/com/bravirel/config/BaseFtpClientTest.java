/*
 * Tests BaseFtpClient behaviour through TestClient. A TestClient is built from Properties, records
 * the calls it makes as strings in calls, and can report listener notices to an Events list. The
 * tests cover setting defaults, login host and port, contact entries kept by group, how incoming
 * texts are delivered, and status sending around going online and dropping.
 */
package com.bravirel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class BaseFtpClientTest {

    /**
     * Turns alternating key and value strings into Properties; {"host","example.org"} sets host.
     */
    static Properties options(String[] pairs) {
        Properties options = new Properties();
        for (int i = 0; i < pairs.length; i += 2) {
            options.setProperty(pairs[i], pairs[i + 1]);
        }
        return options;
    }

    @Test
    public void settingsFallBackToTheirDefaults() {
        TestClient client = new TestClient(options(new String[] {
            "port", "soon", "portRangeStart", "7000"}));
        client.loadSettings();

        // A missing key and a non-numeric port both give the caller's default. With only a range
        // start given, the range end equals it.
        assertEquals("def", client.getSetting("host", "def"));
        assertEquals(1, client.getIntSetting("port", 1));
        assertEquals(7000, client.portRangeStart);
        assertEquals(7000, client.portRangeEnd);
    }

    @Test
    public void connectLogsInAtTheSetHostAndPortOrTheDefaults() throws Exception {
        TestClient plain = new TestClient(new Properties());
        TestClient set = new TestClient(options(new String[] {"host", "example.org", "port", "5223"}));

        assertTrue(plain.connect());
        assertTrue(set.connect());
        // With no settings the login goes to localhost on port 5222.
        assertEquals(Arrays.asList(new String[] {"login localhost 5222"}), plain.calls);
        assertEquals(Arrays.asList(new String[] {"login example.org 5223"}), set.calls);
    }

    @Test
    public void entriesAreKeptByGroupAndFoundForAPeerInEveryGroup() throws Exception {
        TestClient client = new TestClient(new Properties());
        GroupManager contacts = client.getFolderStore();
        contacts.add("work", client.createListItem('b', "ann@example.org", "work"));
        contacts.add("work", client.createListItem('b', "bob@example.org", "work"));
        contacts.add("home", client.createListItem('b', "ann@example.org", "home"));
        ListEntry renamed = client.createListItem('b', "ann@example.org", "work");
        renamed.setName("Ann");
        // Re-adding a peer to the same group replaces its entry, so three entries remain and the
        // work entry now has the name Ann.
        contacts.add("work", renamed);

        assertEquals(3, contacts.getEntries().length);
        assertEquals("Ann", contacts.find("work", "ann@example.org").getName());
        assertNull(contacts.find("home", "bob@example.org"));
        // listEntries finds a peer in every group, here work and home.
        assertEquals(2, client.listEntries("ann@example.org").size());

        // Deleting sends one remove call for that peer and group and leaves the home entry.
        assertTrue(client.deleteItem("ann@example.org", "work"));
        assertEquals(Arrays.asList(new String[] {"remove ann@example.org work"}), client.calls);
        assertNull(contacts.find("work", "ann@example.org"));
        assertEquals(1, client.listEntries("ann@example.org").size());
    }

    @Test
    public void peersTextsReachTheListenerAsPacketsOrNoticesAndATextBeforeLoginAsAMessage() {
        TestClient.Events events = new TestClient.Events();
        TestClient client = new TestClient(new Properties(), events);
        ListEntry ann = client.createListItem('b', "ann@example.org", "work");
        ann.setName("Ann");
        client.getFolderStore().add("work", ann);

        // The first two texts arrive before going online. A plain one is delivered as a message
        // with kind 0, and one of kind 7 as a notice. After going online, a contact's text arrives
        // as a packet carrying the stored name Ann.
        client.postMessage(new FtpReply("me@example.org", "me@example.org", "refused"));
        FtpReply request = new FtpReply("carl@example.org", "me@example.org", "hi");
        request.setKind(7);
        client.postMessage(request);
        client.setOnline(true);
        client.postMessage(new FtpReply("ann@example.org", "me@example.org", "hello"));
        assertEquals(Arrays.asList(new String[] {"message 0 me@example.org refused",
            "notice 7 carl@example.org hi", "packet ann@example.org Ann hello"}), events.list);
    }

    @Test
    public void theChosenStatusIsSentOnceOnlineAndADropIsReported() throws Exception {
        TestClient.Events events = new TestClient.Events();
        TestClient client = new TestClient(new Properties(), events);

        // The status chosen while offline is sent only after reconnecting and going online. The
        // next one is sent at once.
        client.setState(2);
        client.onReconnect(true);
        client.setOnline(true);
        client.setState(14);
        // close logs out without any listener event, while disconnect logs out again and reports a
        // status event.
        client.close();
        assertFalse(client.isLoggedIn());
        assertTrue(events.list.isEmpty());
        client.disconnect();

        assertEquals(Arrays.asList(new String[] {"status 2", "status 14", "logout", "logout"}), client.calls);
        assertEquals(Arrays.asList(new String[] {"status"}), events.list);
    }

}
