package com.cmcm.cloud.engine.picturecache;

import java.util.List;

/**
 * Hears a load of a picture list, on the UI thread.
 */
public interface LoadCallback
{
    void onClear();

    void onLoadStart();

    void onLoadEnd(List groups, int picturesThisBatch, int runningTotal);
}
