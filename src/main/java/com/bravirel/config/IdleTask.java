package com.bravirel.config;

import java.util.TimerTask;

/**
 * Has an online client look after its idle connection, each time its idle timer fires.
 */
class IdleTask extends TimerTask {

    private final BaseFtpClient client;

    IdleTask(BaseFtpClient client) {
        this.client = client;
    }

    public void run() {
        client.pruneIdleSessions();
    }

}
