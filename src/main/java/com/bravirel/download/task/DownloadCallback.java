package com.bravirel.download.task;

import com.bravirel.cache.stream.TransferException;
import com.bravirel.config.PlainResource;
import com.bravirel.config.entry.TransferEntry;

/**
 * @file DownloadCallback.java
 * @brief Client of a DownloadQueue: starts a broken-off transfer again.
 */
public interface DownloadCallback extends PlainResource
{
	void retry(TransferEntry entry) throws TransferException;
}
