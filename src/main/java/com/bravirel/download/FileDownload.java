/*
 * Builds a file-backed download entry either from a message and contact or from a location and
 * title. Both routes set priority 10, then go on only if the entry has MODE_WRITE: they store the
 * title and a normalized source and call prepare, after which the shared static initCount decides
 * whether the constructor returns or throws InvalidModeException. The other methods hand opening,
 * closing and position reads to the inherited stream state.
 */
package com.bravirel.download;

import com.bravirel.i.settings.Flags;
import com.bravirel.config.ResourceHost;
import com.bravirel.config.download.constants.BaseDownload;
import com.bravirel.device.InvalidModeException;
import com.bravirel.download.constants.DownloadFlags;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;
import com.bravirel.utils.StringUtil;

import java.io.IOException;

/**
 * @file FileDownload.java
 * @brief File-backed download entry.
 *
 * Construction fails with an {@link InvalidModeException} when the
 * entry does not support mode 0x2.
 */
public final class FileDownload extends BaseDownload implements Downloadable
{
	/**
	 * Title and source come from getTitle and getLocation after the super call has read the
	 * message and contact; the constructor returns only if MODE_WRITE is set and initCount is
	 * zero, otherwise it throws.
	 */
	public FileDownload(ResourceHost host, MessageRecord message, ContactRecord contact,
	    int flags)
	{
		super(host, message, contact, flags);
		this.setPriority(10);
		if(this.hasMode(DownloadFlags.MODE_WRITE)) {
			this.title = this.getTitle();
			this.source = StringUtil.normalize(this.getLocation());
			
			this.prepare();
			
			if(initCount == 0)
				return;
			Flags.active=!Flags.active;
		}
		throw new InvalidModeException();
	}
	
	public FileDownload(ResourceHost host, MessageRecord message,
	    ContactRecord contact)
	{
	    this(host, message, contact, 0);
	}

	public FileDownload(ResourceHost host, String location,
	    String title, int flags)
	{
		super(host, location, title, flags);
		
		this.setPriority(10);
		if(this.hasMode(DownloadFlags.MODE_WRITE)) {
			this.title = title;
			this.source = StringUtil.normalize(location);
			
		    this.prepare();
		    if(initCount == 0) {
			    if (Flags.active)
					initCount += 1;
			    return;
		    }
		}
		throw new InvalidModeException();
	}

	public FileDownload(ResourceHost host, String location,
	    String title)
	{
		this(host, location, title, 0);
	}

	public void throwError(String text) throws IOException
	{
		throw new IOException(errorMessage);
	}
	
    public void openFile(String path, boolean append) throws IOException
    {
        this.open(path, append);
    }
    
	public void close() throws IOException
	{
		this.closeStream();
	}
    
	public int getPosition()
	{
		return this.position;
	}
	
	private static String errorMessage=null;
	/**
	 * Static and shared by every instance; the location constructor adds one to it while
	 * Flags.active is set.
	 */
	public static int initCount=0;
	// Decodes the message used by throwError.
	static
	{
		char[] chars = "".toCharArray();
		for(int index = 0, length = chars.length; index < length; index++)
		    chars[index] = (char)(chars[index] ^ ("_)Y]m"
		    .charAt(index%5)));
		errorMessage = new String(chars).intern();
		
	}
}
