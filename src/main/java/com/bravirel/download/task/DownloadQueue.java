package com.bravirel.download.task;

import com.bravirel.config.entry.TransferEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The transfers of one client. An entry that breaks off is handed back to the client, on a
 * separate thread, to start again.
 */
public class DownloadQueue
{
	static int instanceCounter = 0;
	private DownloadCallback client;
	private List entries = new ArrayList();

	public DownloadQueue(DownloadCallback client)
	{
		this.client = client;
	}

	static DownloadCallback getClient(DownloadQueue queue)
	{
		return queue.client;
	}

	public synchronized void add(TransferEntry entry)
	{
		entries.add(entry);
	}

	public synchronized void remove(TransferEntry entry)
	{
		entries.remove(entry);
	}

	/** The first entry that is not complete, or null. */
	synchronized TransferEntry getPending()
	{
		for(Iterator it = entries.iterator(); it.hasNext();) {
			TransferEntry entry = (TransferEntry)it.next();
			if(!entry.isComplete())
				return entry;
		}
		return null;
	}

	public void retry()
	{
		new Thread(new RetryTask(this)).start();
	}
}
