package com.bravirel.download.task;

import java.io.IOException;

/**
 * Hands the chunks the host received to the download's writer.
 */
public class DownloadHostListener
{
	private ChunkedDownload download;

	DownloadHostListener(ChunkedDownload download)
	{
		this.download = download;
	}

	public void received(int count) throws IOException
	{
		download.getWriter().write(count);
	}

	public void failed()
	{
		download.retry();
	}
}
