package com.bravirel.download;

import com.bravirel.config.PlainResource;

/**
 * @file Downloadable.java
 * @brief Marker interface for downloadable resources.
 */
public interface Downloadable extends PlainResource
{
}
