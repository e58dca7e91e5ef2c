/*
 * A picture counts as restored when its original local path is set and that file exists.
 * getUnrestoredCount counts the cloud pictures failing that test, and CloudPictureCache uses the
 * count for mode 2.
 */
package com.cmcm.cloud.engine.picture.cache;

import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picture.PictureEngine;

import java.io.File;

/**
 * Which cloud pictures are on the device already: those whose original local file exists.
 */
public class PictureRestoreState
{
    private static PictureRestoreState instance;

    public static synchronized PictureRestoreState getInstance()
    {
        if (instance == null)
            instance = new PictureRestoreState();
        return instance;
    }

    public boolean isRestored(Picture picture)
    {
        // A null path means there is no local copy, so the picture counts as not restored.
        return picture.getLocalPath() != null && new File(picture.getLocalPath()).exists();
    }

    public int getUnrestoredCount()
    {
        int count = 0;
        // Long.MAX_VALUE, 0 and Integer.MAX_VALUE fetch every cloud picture. Each one then gets a
        // file-existence check, so the cost grows with the list.
        for (Object picture : PictureEngine.getPictureDataOperator().getPictures(Long.MAX_VALUE, 0, Integer.MAX_VALUE))
        {
            if (!isRestored((Picture) picture))
                count++;
        }
        return count;
    }
}
