package com.bravirel.download.task;

import java.io.IOException;

/**
 * Passes the writer's progress and completion to its download.
 */
public class DownloadStreamListener
{
	private ChunkedDownload download;

	DownloadStreamListener(ChunkedDownload download)
	{
		this.download = download;
	}

	public void progress(long done, long total)
	{
		download.setProgress((int)(done * 100 / Math.max(total, 1)), 100);
	}

	public void completed() throws IOException
	{
		download.end();
	}
}
