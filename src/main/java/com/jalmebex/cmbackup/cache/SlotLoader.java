package com.jalmebex.cmbackup.cache;

import android.graphics.Bitmap;

/**
 * Loads one slot's bitmap. request starts the load once; cancel stops it and drops the bitmap.
 */
public abstract class SlotLoader {
    public abstract Bitmap getBitmap();

    public abstract void request();

    public abstract boolean isLoaded();

    public abstract void cancel();
}
