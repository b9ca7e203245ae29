package com.bravirel.download.task;

import java.io.IOException;

/**
 * Passes the reader's progress and completion to its upload.
 */
public class UploadStreamListener
{
	private ChunkedUpload upload;

	UploadStreamListener(ChunkedUpload upload)
	{
		this.upload = upload;
	}

	public void progress(long done, long total)
	{
		upload.setProgress((int)(done * 100 / Math.max(total, 1)), 100);
	}

	public void completed() throws IOException
	{
		upload.end();
	}
}
