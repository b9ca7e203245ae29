/*
 * Checks SocketConnector against a local ServerSocket. A timed connect returns as soon as the link
 * is made, and a written byte reaches the server. The untimed connect also works. When nothing
 * listens, both forms throw an IOException.
 */
package com.bravirel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketConnectorTest
{
    @Test
    public void connectsToLocalServerWithAndWithoutTimeout() throws IOException
    {
        // Port 0 lets the system pick a free port; the finally block closes the server even if an
        // assertion fails.
        ServerSocket server = new ServerSocket(0);
        try
        {
            SocketConnector connector = new SocketConnector("127.0.0.1", server.getLocalPort());
            long start = System.currentTimeMillis();
            Socket socket = connector.connect(10000L);
            // accept() can come after connect returns, because the system completes the connection
            // into the server's backlog.
            Socket accepted = server.accept();
            assertEquals(server.getLocalPort(), socket.getPort());
            // the connecting thread wakes the caller instead of letting it wait out the timeout
            if (System.currentTimeMillis() - start > 5000L)
                fail("connect waited for the timeout");
            socket.getOutputStream().write(7);
            assertEquals(7, accepted.getInputStream().read());
            socket.close();
            accepted.close();
            connector.connect().close();
        }
        finally
        {
            server.close();
        }
    }

    @Test
    public void reportsTheConnectErrorWhenNothingListens() throws IOException
    {
        ServerSocket server = new ServerSocket(0);
        int port = server.getLocalPort();
        // Closing the server leaves a port with nothing listening.
        server.close();
        SocketConnector connector = new SocketConnector("127.0.0.1", port);
        try
        {
            connector.connect(10000L);
            fail("connected to a closed port");
        }
        catch (IOException e)
        {
            // The exact class check shows the timed connect passes on the ConnectException itself,
            // not a wrapper or a timeout error.
            assertEquals(java.net.ConnectException.class, e.getClass());
        }
        try
        {
            connector.connect();
            fail("connected to a closed port");
        }
        catch (IOException expected)
        {
        }
    }
}
