package com.jalmebex.cache;

import com.jalmebex.util.image.ThumbnailSource;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Loaded thumbnails by media item. Released ones are moved to the front of the eviction order, and
 * trim drops that many from the front.
 */
public class ImageCache {
    private final LinkedHashMap map = new LinkedHashMap(64, 0.75f, true);
    private final LinkedHashMap released = new LinkedHashMap();

    public synchronized void put(Object key, ThumbnailSource value) {
        released.remove(key);
        map.put(key, value);
    }

    public synchronized ThumbnailSource get(Object key) {
        ThumbnailSource value = (ThumbnailSource) released.remove(key);
        if (value != null) {
            map.put(key, value);
        }
        return (ThumbnailSource) map.get(key);
    }

    public synchronized void remove(Object key) {
        map.remove(key);
        released.remove(key);
    }

    public synchronized void release(Object key) {
        Object value = map.remove(key);
        if (value != null) {
            released.put(key, value);
        }
    }

    /** Drops count thumbnails, the released ones first, then the least recently used. */
    public synchronized void trim(int count) {
        for (LinkedHashMap m : new LinkedHashMap[] {released, map}) {
            Iterator it = m.keySet().iterator();
            for (; count > 0 && it.hasNext(); count--) {
                it.next();
                it.remove();
            }
        }
    }

    public synchronized void clear() {
        map.clear();
        released.clear();
    }
}
