package com.cmcm.cloud.engine.picture.data;

import android.util.Pair;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.core.picture.model.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cloud pictures from the server, newest first.
 */
public class PictureDataOperator
{
    /**
     * Pictures taken before the given time, skipping offset of them and returning at most limit.
     */
    public List getPictures(long before, int offset, int limit)
    {
        List pictures = new ArrayList();
        for (CloudServer.Photo photo : CloudServer.getInstance().list())
        {
            if (pictures.size() >= limit)
                break;
            if (photo.time < before && offset-- <= 0)
                pictures.add(new Picture(photo.id, photo.time, photo.size, photo.localPath, null, 0));
        }
        return pictures;
    }

    public int getCount()
    {
        return CloudServer.getInstance().list().size();
    }

    /**
     * (Integer count, Long size) of the pictures taken from start to end, both included.
     */
    public Pair getStats(long start, long end)
    {
        int count = 0;
        long size = 0;
        for (CloudServer.Photo photo : CloudServer.getInstance().list())
        {
            if (photo.time >= start && photo.time <= end)
            {
                count++;
                size += photo.size;
            }
        }
        return new Pair(Integer.valueOf(count), Long.valueOf(size));
    }
}
