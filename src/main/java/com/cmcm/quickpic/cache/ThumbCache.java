/*
 * Keeps bitmaps in one process-wide LRU map keyed by media id. get(Context) creates the single
 * instance lazily under the class lock, and get, put and remove go straight to that map.
 */
package com.cmcm.quickpic.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails in memory by media id, shared by the process.
 */
public class ThumbCache {
    private static ThumbCache instance;
    /**
     * LruCache counts entries here, not bytes, so at most 200 bitmaps are held and the least
     * recently used is dropped first.
     */
    private LruCache<Long, Bitmap> cache = new LruCache<Long, Bitmap>(200);

    public static synchronized ThumbCache get(Context context) {
        if (instance == null) {
            instance = new ThumbCache();
        }
        return instance;
    }

    public Bitmap get(long id) {
        return cache.get(id);
    }

    public void put(long id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }

    public void remove(long id) {
        cache.remove(id);
    }
}
