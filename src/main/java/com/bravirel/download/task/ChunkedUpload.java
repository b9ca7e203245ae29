/*
 * Wraps an upload transfer entry around a ChunkReader over the given file and a ThreadHost that
 * owns the cache, URL, and finish and resume calls. Name, size and mode come from the UploadInfo,
 * and the constructor registers listeners that tie reader and host events back to this entry.
 * Progress and completion are read from the reader; path and progress updates go to both the entry
 * and the host.
 */
package com.bravirel.download.task;

import com.bravirel.i.settings.Flags;
import com.bravirel.cache.stream.ChunkReader;
import com.bravirel.cache.ThreadHost;
import com.bravirel.cache.stream.UploadInfo;
import com.bravirel.config.entry.TransferEntry;

import java.io.File;
import java.io.IOException;

/**
 * @file ChunkedUpload.java
 * @brief Upload entry that reads through a {@link ChunkReader} and
 * mirrors path and progress changes to its {@link ThreadHost}.
 */
public class ChunkedUpload extends TransferEntry
{
	private UploadInfo       info;
	private ThreadHost host;
	private ChunkReader       reader;
	
	public ChunkedUpload(DownloadQueue queue, ThreadHost host, UploadInfo info,
	    File file) throws IOException
	{
		super(queue, info.getName(), info.getSize(), info.getMode(), true);

		this.host = host;
		this.info = info;
		
		// super.setPath skips the override, so the host's local path is stored without being sent
		// back to the host.
		super.setPath(host.getLocalPath());
		reader = new ChunkReader(host.getCache(), file);
		reader.setListener(new UploadStreamListener(this));
		host.setListener(new UploadHostListener(this));
		if((DownloadQueue.instanceCounter != 0))
		    Flags.active = !Flags.active;
	}
	
	public void finish(String status) throws IOException
	{
		host.finishUpload();
	}

	public void release()
	{
		reader.release();
		super.release();
	}
	
	public File getFile()
	{
		return reader.getFile();
	}
	
	public long getDownloaded()
	{
		return reader.getTransferred();
	}
	
	public long getTotal()
	{
		return reader.getTotal();
	}
	
	public UploadInfo   getInfo()
	{
		return info;
	}
	
	public ChunkReader    getReader()
	{
	    return reader;
	}
	
	/**
	 * Unlike ChunkedDownload, the URL comes from the host and the path from the entry key.
	 */
	public String              getUrl()
	{
		return host.getUrl();
	}

	public String             getPath()
	{
		return getKey().getPath();
	}
	
	public boolean        isComplete()
	{
		return reader.isComplete();
	}
	
	public void                resume() throws IOException
	{
		host.resume();
	}
	
	public void               setPath(String path)
	{
		super.setPath(path);
		host.setPath(path);
	}
	
	public void           setProgress(int current, int max)
	{
		host.setProgress(current, max);
	}
}
