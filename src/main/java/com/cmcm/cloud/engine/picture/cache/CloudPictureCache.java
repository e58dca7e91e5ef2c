/*
 * Counts for a list mode come from PictureRestoreState or PictureDataOperator. A counter of calls
 * in progress drives isScanning, and the loading state is taken from CloudPictureList.
 */
package com.cmcm.cloud.engine.picture.cache;

import com.cmcm.cloud.engine.picture.PictureEngine;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts of the cloud pictures for a list mode (2 restore: those not on the device; else all).
 */
public class CloudPictureCache
{
    private static CloudPictureCache instance;
    private final AtomicInteger scans = new AtomicInteger();

    public static synchronized CloudPictureCache getInstance()
    {
        if (instance == null)
            instance = new CloudPictureCache();
        return instance;
    }

    public int getCount(int mode)
    {
        // Incremented before the count and decremented in finally, so a count that throws still
        // leaves the counter balanced.
        scans.incrementAndGet();
        try
        {
            // Mode 2 walks every picture and tests its local file; every other mode takes the
            // server list size.
            return mode == 2 ? PictureRestoreState.getInstance().getUnrestoredCount() : PictureEngine.getPictureDataOperator().getCount();
        }
        finally
        {
            scans.decrementAndGet();
        }
    }

    public boolean isLoading()
    {
        return CloudPictureList.getInstance().isLoading();
    }

    public boolean isScanning()
    {
        return scans.get() > 0;
    }
}
