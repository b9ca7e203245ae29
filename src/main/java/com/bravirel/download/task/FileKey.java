package com.bravirel.download.task;

/**
 * @file FileKey.java
 * @brief Pairs a path with a temporary flag and its creation time.
 *
 * Two keys are equal when both the path and the flag match; the
 * creation time is not compared. `hashCode()` is not overridden.
 */
public class FileKey
{
    private final long   createdAt;
    private boolean temporary;
    private String        path;

    public FileKey(String path, boolean temporary)
    {
        this.temporary = temporary;
        this.createdAt = System.currentTimeMillis();
        this.path      = path;
    }

    public boolean isTemporary()
    {
        return temporary;
    }

    public long getCreatedAt()
    {
    	return createdAt;
    }

    public String getPath()
    {
        return path;
    }

    public boolean sameAs(FileKey other)
    {
        return (temporary == other.temporary) && path.equals(other.path);
    }

    @Override
    public boolean equals(Object obj)
    {
        return (obj instanceof FileKey) ? sameAs((FileKey)obj) : false;
    }
}
