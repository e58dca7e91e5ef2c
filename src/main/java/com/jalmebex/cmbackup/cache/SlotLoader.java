package com.jalmebex.cmbackup.cache;

import android.graphics.Bitmap;

/**
 * Loads one slot's bitmap. request starts the load once; cancel drops a load that has not run yet.
 */
public abstract class SlotLoader {
    public abstract Bitmap getBitmap();

    public abstract void request();

    public abstract boolean isLoaded();

    public abstract void cancel();
}
