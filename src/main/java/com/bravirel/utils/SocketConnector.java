/*
 * Opens a TCP socket to a fixed host and port, either directly or within a time limit. With a
 * positive timeout, connect starts a ConnectorThread given this instance, waits on this object's
 * monitor, interrupts the worker and then returns the socket or throws the recorded or timeout
 * IOException. The package-private static helpers read host and port and write socket and
 * lastException. equals and hashCode depend on host and port alone.
 */
package com.bravirel.utils;

import java.io.IOException;
import java.net.Socket;

public class SocketConnector
{
    /**
     * Must be non-null, since equals and hashCode call methods on it.
     */
    private final String host;
    private final int port;
    private Thread worker;
    /**
     * Volatile, so a value written from another thread is seen when connect checks it after the
     * wait.
     */
    private volatile Socket socket;
    private volatile IOException lastException;
    /**
     * Message for the IOException thrown when a timed connect ends with neither a socket nor a
     * recorded exception.
     */
    private static String timeoutMessage;


    // Decodes the timeout message with a rotating five-value XOR key.
    static {
        char[] ca = "".toCharArray();
        for ( int index = 0; index < ca.length; index++) {
            int key;
            switch ( index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 64;
                    break;
            }
            ca[index] = (char) (ca[index] ^ key);
        }
        timeoutMessage = (new String( ca)).intern();
    }


    public SocketConnector( String host, int port)
    {
        this.host = host;
        this.port = port;
    }


    /**
     * Interrupts the worker of the latest timed connect, and does nothing before the first one.
     * Because connect's wait releases the monitor, this can run while a connect is pending.
     */
    public synchronized void cancel()
    {
        if ( this.worker != null)
        {
            try
            {
                this.worker.interrupt();
            }
            catch ( Exception ignored)
            {
            }
        }
    }


    public Socket connect() throws IOException
    {
        return this.connect( 0L);
    }


    /**
     * timeout is in milliseconds; values below 1, including the 0 passed by connect(), open the
     * socket directly with no limit.
     */
    public synchronized Socket connect( long timeout) throws IOException
    {
        if ( timeout < 1L)
        {
            return new Socket( this.host, this.port);
        }
        else
        {
            // Cleared so results from an earlier attempt are not taken for this one.
            this.lastException = null;
            this.socket = null;
            this.worker = new ConnectorThread( this);
            this.worker.start();

            try
            {
                // Returns after timeout milliseconds, on a notify of this object, or spuriously;
                // an interrupt of the caller also ends the wait early. The socket check below
                // decides the outcome in every case.
                this.wait( timeout);
            }
            catch ( InterruptedException ignored)
            {
            }
            // Runs whether or not a socket arrived.
            this.worker.interrupt();
            if ( this.socket == null)
            {
                if ( this.lastException == null)
                {
                    this.lastException = new IOException( timeoutMessage);
                }
                throw this.lastException;
            }
            else
            {
                return this.socket;
            }
        }
    }


    /**
     * Two connectors are equal when they have the same port and equal host strings.
     */
    public boolean equals( Object other)
    {
        if ( other instanceof SocketConnector)
        {
            SocketConnector connector = (SocketConnector) other;
            return this.port == connector.port && this.host.equals( connector.host);
        }
        else
        {
            return false;
        }
    }


    public String getHost()
    {
        return this.host;
    }


    public int getPort()
    {
        return this.port;
    }


    /**
     * Matches equals: equal host and port always give the same sum.
     */
    public int hashCode()
    {
        return this.host.hashCode() + this.port;
    }


    static Socket setSocket( SocketConnector connector, Socket socket)
    {
        connector.socket = socket;
        return socket;
    }


    static String readHost( SocketConnector connector)
    {
        return connector.host;
    }


    static int readPort( SocketConnector connector)
    {
        return connector.port;
    }


    static IOException setLastException( SocketConnector connector, IOException exception)
    {
        connector.lastException = exception;
        return exception;
    }

}
