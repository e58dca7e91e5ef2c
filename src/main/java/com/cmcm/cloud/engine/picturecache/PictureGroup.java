/*
 * A mutable holder of one day's pictures with size and count totals for all, checkable and checked
 * pictures, filled through setters. Each setter is independent, so nothing here keeps the totals
 * in step with the pictures list or with each other.
 */
package com.cmcm.cloud.engine.picturecache;

import java.util.List;

/**
 * One local day of pictures, [startTime, startTime + 86 400 000 - 1], newest first.
 */
public class PictureGroup
{
    private long startTime;
    /**
     * The day's last millisecond, inclusive; CloudPictureList.loadMore adds one to it to form its
     * next cutoff.
     */
    private long endTime;
    /**
     * Sum of the group's picture sizes, in a long so large days do not overflow.
     */
    private long totalSize;
    /**
     * The checkable totals cover only pictures the PictureListener allows to be checked; in
     * restore mode, those not yet on the device.
     */
    private long checkableSize;
    /**
     * The checked totals are a subset of the checkable ones once the listener has rejected
     * uncheckable pictures.
     */
    private long checkedSize;
    private int totalCount;
    private int checkableCount;
    private int checkedCount;
    /**
     * Raw list; getPictures hands back this same object, so changes made through it change the
     * group.
     */
    private List pictures;
    /**
     * Null until setCheckState is called; readers must not assume a default.
     */
    private CheckState checkState;

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public long getCheckableSize()
    {
        return checkableSize;
    }

    public void setCheckableSize(long checkableSize)
    {
        this.checkableSize = checkableSize;
    }

    public long getCheckedSize()
    {
        return checkedSize;
    }

    public void setCheckedSize(long checkedSize)
    {
        this.checkedSize = checkedSize;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public int getCheckableCount()
    {
        return checkableCount;
    }

    public void setCheckableCount(int checkableCount)
    {
        this.checkableCount = checkableCount;
    }

    public int getCheckedCount()
    {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount)
    {
        this.checkedCount = checkedCount;
    }

    public List getPictures()
    {
        return pictures;
    }

    public void setPictures(List pictures)
    {
        this.pictures = pictures;
    }

    public CheckState getCheckState()
    {
        return checkState;
    }

    public void setCheckState(CheckState checkState)
    {
        this.checkState = checkState;
    }
}
