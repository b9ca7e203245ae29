package com.bravirel.config.transfer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The transfers of a connection, run one after another on a thread of its own. The XMPP client hands it
 * out (XmppClient.getStreamManager).
 */
public class StreamManager {

    private Timer runner;

    public synchronized void submit(TimerTask task) {
        if (runner == null) {
            runner = new Timer(true);
        }
        runner.schedule(task, 0);
    }

}
