package com.bravirel.download.task;

import java.io.IOException;

/**
 * Asks the upload's reader for the next chunk the host sends.
 */
public class UploadHostListener
{
	private ChunkedUpload upload;

	UploadHostListener(ChunkedUpload upload)
	{
		this.upload = upload;
	}

	public int next() throws IOException
	{
		return upload.getReader().read();
	}

	public void failed()
	{
		upload.retry();
	}
}
