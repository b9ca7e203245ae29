/*
 * Routes MessageHandler callbacks to the wrapped EditorBase: messages go to the host's notifier,
 * shown against host.parent, and relayed references go to handleLink.
 */
package com.bravirel.swing.view;

import com.bravirel.utils.MessageHandler;

public class HostBridge extends MessageHandler
{
    private final EditorBase host;

    protected HostBridge(EditorBase host)
    {
        this.host = host;
    }

    @Override
    public void showMessage(String message)
    {
        host.notifier.show(message, host.parent);
    }

    @Override
    public void relay(String ref, String source)
    {
        host.handleLink(ref, source);
    }
}
