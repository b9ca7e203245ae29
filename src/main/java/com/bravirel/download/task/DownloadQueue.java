package com.bravirel.download.task;

import com.bravirel.config.entry.TransferEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The broken-off transfers of one client. An entry that breaks off is handed back to the client, on
 * a separate thread, to start again.
 */
public class DownloadQueue
{
	static int instanceCounter = 0;
	private DownloadCallback client;
	private List pending = new ArrayList();

	public DownloadQueue(DownloadCallback client)
	{
		this.client = client;
	}

	static DownloadCallback getClient(DownloadQueue queue)
	{
		return queue.client;
	}

	/** The oldest entry that broke off and is not yet handed back. */
	synchronized TransferEntry getPending()
	{
		return (TransferEntry)pending.remove(0);
	}

	public synchronized void retry(TransferEntry entry)
	{
		pending.add(entry);
		new Thread(new RetryTask(this)).start();
	}
}
