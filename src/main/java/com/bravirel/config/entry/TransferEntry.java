package com.bravirel.config.entry;

import com.bravirel.download.task.DownloadQueue;
import com.bravirel.download.task.FileKey;
import com.bravirel.download.constants.DownloadFlags;

import java.io.File;
import java.io.IOException;

/**
 * A transfer in a DownloadQueue, keyed by its name and direction. A download ends through
 * finish() and onComplete(String), an upload through finish(String); end(String) calls all three.
 */
public abstract class TransferEntry
{
	private DownloadQueue queue;
	private FileKey key;
	private long length;

	public TransferEntry(DownloadQueue queue, String name, long size, int mode,
	    boolean upload)
	{
		this.queue = queue;
		this.key = new FileKey(name, upload);
		this.length = size;
	}

	public void setPath(String path)
	{
	}

	public long getLength()
	{
		return length;
	}

	public FileKey getKey()
	{
		return key;
	}

	public void setFile(File file) throws IOException
	{
	}

	public void release()
	{
	}

	public abstract boolean isComplete();

	public abstract void setProgress(int current, int max);

	public void finish() throws IOException
	{
	}

	public void onComplete(String status) throws IOException
	{
	}

	public void finish(String status) throws IOException
	{
	}

	/** Called when all bytes are moved. */
	public void end() throws IOException
	{
		String status = String.valueOf(DownloadFlags.STATUS_DONE);
		finish();
		onComplete(status);
		finish(status);
	}

	/** Called when the transfer broke off: the queue hands this entry back to its client. */
	public void retry()
	{
		queue.retry(this);
	}
}
