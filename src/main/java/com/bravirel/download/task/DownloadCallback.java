package com.bravirel.download.task;

import com.bravirel.config.PlainResource;

/**
 * @file DownloadCallback.java
 * @brief Marker interface for download callbacks.
 */
public interface DownloadCallback extends PlainResource
{
}
