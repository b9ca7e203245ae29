package com.bravirel.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Where downloads come from: a base location that relative sources resolve against, the
 * modes (DownloadFlags.MODE_*, as bits) it allows, and the resources prepared on it.
 */
public class ResourceHost
{
	private URL base;
	private int modes;
	private List resources = new ArrayList();

	public ResourceHost(URL base, int modes)
	{
		this.base = base;
		this.modes = modes;
	}

	public boolean hasMode(int mode)
	{
		return (modes & mode) == mode;
	}

	public InputStream open(String location) throws IOException
	{
		return new URL(base, location).openStream();
	}

	public synchronized void add(PlainResource resource)
	{
		resources.add(resource);
	}

	public synchronized List getResources()
	{
		return new ArrayList(resources);
	}
}
