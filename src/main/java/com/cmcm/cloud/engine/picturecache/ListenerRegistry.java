/*
 * Static helpers that add or remove a BindListener on PictureEngine, calling
 * PictureEngine.getInstance first.
 */
package com.cmcm.cloud.engine.picturecache;

import com.cmcm.cloud.engine.picture.BindListener;
import com.cmcm.cloud.engine.picture.PictureEngine;

public class ListenerRegistry
{
    public static void addListener(BindListener bindCallback)
    {
        PictureEngine.getInstance();
        PictureEngine.addListener(bindCallback);
    }

    public static void removeListener(BindListener bindCallback)
    {
        PictureEngine.getInstance();
        PictureEngine.removeListener(bindCallback);
    }
}
