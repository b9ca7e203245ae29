/*
 * Wraps a download transfer entry around a ChunkWriter that holds the data and a ThreadHost that
 * owns the local path, cache and completion calls. The constructor wires writer and host listeners
 * back to this entry, progress queries read the writer, and path and progress updates go to both
 * the entry and the host.
 */
package com.bravirel.download.task;

import com.bravirel.i.settings.Flags;
import com.bravirel.cache.stream.ChunkWriter;
import com.bravirel.cache.ThreadHost;
import com.bravirel.config.entry.TransferEntry;

import java.io.File;
import java.io.IOException;

/**
 * @file ChunkedDownload.java
 * @brief Download entry that writes through a {@link ChunkWriter} and
 * mirrors path and progress changes to its {@link ThreadHost}.
 */
public class ChunkedDownload extends TransferEntry
{
	private ThreadHost host;
	private ChunkWriter       writer;
	
	public ChunkedDownload(DownloadQueue queue, ThreadHost host, String name, long size,
	    int mode) throws IOException
	{
		super(queue, name, size, mode, false);
		
		this.host = host;
		
		// Calls super.setPath rather than the override so the host's own local path is not echoed
		// back to the host.
		super.setPath(host.getLocalPath());
		writer = new ChunkWriter(host.getCache());
		writer.setListener(new DownloadStreamListener(this));
		writer.setLength(this.getLength());
		host.setListener(new DownloadHostListener(this));
		
		if(Flags.active)
		    DownloadQueue.instanceCounter++;
	}

	public void finish() throws IOException
	{
		host.finish();
	}
	
	public void onComplete(String status) throws IOException
	{
		host.complete();
	}
	
	public void release()
	{
		writer.release();
		super.release();
	}
	
	public File getFile()
	{
		return writer.getFile();
	}
	
	public long getDownloaded()
	{
		return writer.getDownloaded();
	}
	
	public long getTotal()
	{
		return writer.getTotal();
	}
	
	public boolean isComplete()
	{
		return writer.isComplete();
	}
	
	public ChunkWriter getWriter()
	{
		return writer;
	}
	
	public String getUrl()
	{
		return getKey().getPath();
	}

	public String getPath()
	{
		// Returns the host's remote name, not the path stored by setPath.
		return host.getRemoteName();
	}
	
	public void setPath(String path)
	{
		super.setPath(path);
		host.setPath(path);
	}
	
	public void setProgress(int current, int max)
	{
		host.setProgress(current, max);
	}
	
	public void setFile(File file) throws IOException
	{
		super.setFile(file);
		writer.setFile(file);
	}
}
