/*
 * A singleton list of cloud pictures paged through PictureDataOperator, PAGE_SIZE at a time.
 * BasePictureList does the grouping and the callbacks, and calls back into the three query hooks
 * here. reload starts from the newest picture, and loadMore continues past the pictures already
 * loaded.
 */
package com.cmcm.cloud.engine.picture.cache;

import android.util.Pair;

import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picturecache.LoadCallback;
import com.cmcm.cloud.engine.picturecache.PictureGroup;

import java.util.List;

/**
 * The cloud pictures, loaded a page at a time.
 */
public class CloudPictureList extends BasePictureList
{
    static final int PAGE_SIZE = 50;
    private static CloudPictureList instance;

    public static synchronized CloudPictureList getInstance()
    {
        if (instance == null)
            instance = new CloudPictureList();
        return instance;
    }

    public void reload(LoadCallback callback)
    {
        // Long.MAX_VALUE as the cutoff admits pictures of any time, and offset 0 starts at the
        // newest.
        loadPictures(Long.MAX_VALUE, 0, PAGE_SIZE, callback);
    }

    /**
     * The next page: the pictures up to the end of the newest loaded day, after those loaded.
     */
    public void loadMore(LoadCallback callback)
    {
        // With nothing loaded there is no day to continue from, so it starts over.
        if (isEmpty())
        {
            reload(callback);
            return;
        }
        int loaded = 0;
        // Counts the pictures held across all groups to use as the skip count. Example: groups of
        // 30 and 20 give an offset of 50.
        for (Object group : groups)
            loaded += ((PictureGroup) group).getPictures().size();
        // Uses the first group's end plus one as the cutoff, so that group's last millisecond
        // still falls below it.
        loadPictures(((PictureGroup) groups.get(0)).getEndTime() + 1, loaded, PAGE_SIZE, callback);
    }

    @Override
    protected int queryTotalCount()
    {
        return pictureDataOperator.getCount();
    }

    @Override
    protected List loadPictureList(long lastUpdate, int offset, int limit)
    {
        return pictureDataOperator.getPictures(lastUpdate, offset, limit);
    }

    @Override
    protected Pair queryGroupStats(long start, long end)
    {
        return pictureDataOperator.getStats(start, end);
    }

    @Override
    public int getTotalCount()
    {
        return totalCount;
    }

    @Override
    public long getTotalSize()
    {
        // Takes the size half (second) of the stats pair over the whole long time range.
        return ((Long) queryCheckableStats(Long.MIN_VALUE, Long.MAX_VALUE).second).longValue();
    }
}
