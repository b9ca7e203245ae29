package com.bravirel.net.transfer;

import com.bravirel.net.session.IncomingTransfer;
import com.bravirel.net.session.SessionClient;

import java.util.TimerTask;

/**
 * The work of accepting a file that a contact offers, run by the client's task runner.
 */
public class TransferTask extends TimerTask {
    private final IncomingTransfer transfer;

    public TransferTask(SessionClient client, IncomingTransfer transfer) {
        this.transfer = transfer;
    }

    public void run() {
        transfer.accept();
    }
}
