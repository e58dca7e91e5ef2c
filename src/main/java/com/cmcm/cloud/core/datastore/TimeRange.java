/*
 * A start and end time that DataQuery tests picture times against.
 */
package com.cmcm.cloud.core.datastore;

public class TimeRange
{
    private long start;
    private long end;

    public void setRange(long start, long end)
    {
        // Nothing orders the ends; if start is after end, contains is false for every time.
        this.start = start;
        this.end = end;
    }

    /** Both ends included. */
    public boolean contains(long time)
    {
        return time >= start && time <= end;
    }
}
