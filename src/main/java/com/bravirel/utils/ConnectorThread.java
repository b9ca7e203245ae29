package com.bravirel.utils;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens the socket of a {@link SocketConnector} and wakes the connector when done.
 */
class ConnectorThread extends Thread
{
    private final SocketConnector owner;


    ConnectorThread( SocketConnector owner)
    {
        this.owner = owner;
        setDaemon( true);
    }


    public void run()
    {
        Socket socket = null;
        IOException error = null;
        try
        {
            socket = new Socket( SocketConnector.readHost( this.owner), SocketConnector.readPort( this.owner));
        }
        catch ( IOException e)
        {
            error = e;
        }
        synchronized ( this.owner)
        {
            if ( isInterrupted())
            {
                // the connector has stopped waiting: close a socket that came too late
                try
                {
                    if ( socket != null)
                        socket.close();
                }
                catch ( IOException ignored)
                {
                }
                return;
            }
            SocketConnector.setSocket( this.owner, socket);
            SocketConnector.setLastException( this.owner, error);
            this.owner.notifyAll();
        }
    }
}
