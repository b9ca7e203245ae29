package com.bravirel.config.download.constants;

import com.bravirel.config.PlainResource;
import com.bravirel.config.ResourceHost;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A download of one source from its host into a local file. Opening in append mode
 * resumes after the bytes the file already holds; position counts the bytes in the file.
 */
public abstract class BaseDownload implements PlainResource
{
	protected String title;
	protected String source;
	protected int position;
	private ResourceHost host;
	private String location;
	private OutputStream stream;

	public BaseDownload(ResourceHost host, MessageRecord message, ContactRecord contact,
	    int flags)
	{
		this(host, message.getLocation(), message.getTitle(), flags);
	}

	public BaseDownload(ResourceHost host, String location, String title, int flags)
	{
		this.host = host;
		this.location = location;
		this.title = title;
	}

	public void setPriority(int priority)
	{
	}

	public boolean hasMode(int mode)
	{
		return host.hasMode(mode);
	}

	public String getTitle()
	{
		return title;
	}

	public String getLocation()
	{
		return location;
	}

	/** Nothing to set up: the source is fetched from the host when the file is opened. */
	public void prepare()
	{
	}

	public void open(String path, boolean append) throws IOException
	{
		InputStream input = host.open(source);
		try {
			position = append ? (int) new File(path).length() : 0;
			input.skip(position);
			stream = new FileOutputStream(path, append);
			byte[] buffer = new byte[4096];
			int count;
			while((count = input.read(buffer)) > 0) {
				stream.write(buffer, 0, count);
				position += count;
			}
		} finally {
			input.close();
		}
	}

	public void closeStream() throws IOException
	{
		if(stream != null)
			stream.close();
		stream = null;
	}
}
