package com.cmcm.cloud.core.datastore;

import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picture.PictureEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the cloud pictures whose time is in any of its ranges; with no range it selects none.
 */
public class DataQuery
{
    private final List ranges = new ArrayList();

    public void addRange(TimeRange range)
    {
        ranges.add(range);
    }

    public boolean matches(long time)
    {
        for (Object range : ranges)
        {
            if (((TimeRange) range).contains(time))
                return true;
        }
        return false;
    }

    /** The number of cloud pictures selected. */
    public int getCount()
    {
        int count = 0;
        for (Object picture : PictureEngine.getPictureDataOperator().getPictures(Long.MAX_VALUE, 0, Integer.MAX_VALUE))
        {
            if (matches(((Picture) picture).getTime()))
                count++;
        }
        return count;
    }
}
