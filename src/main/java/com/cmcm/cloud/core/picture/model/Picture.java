package com.cmcm.cloud.core.picture.model;

/**
 * A backed-up photo: its cloud id, time taken (ms), size, original local path, the path of a
 * cached copy (or null) and its change state (3/2 added, 1 removed).
 */
public class Picture
{
    private final long id;
    private final long time;
    private final long size;
    private final String localPath;
    private final String cachedPath;
    private final int state;

    public Picture(long id, long time, long size, String localPath, String cachedPath, int state)
    {
        this.id = id;
        this.time = time;
        this.size = size;
        this.localPath = localPath;
        this.cachedPath = cachedPath;
        this.state = state;
    }

    public long getId()
    {
        return id;
    }

    public long getTime()
    {
        return time;
    }

    public long getSize()
    {
        return size;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public String getCachedPath()
    {
        return cachedPath;
    }

    public int getState()
    {
        return state;
    }
}
