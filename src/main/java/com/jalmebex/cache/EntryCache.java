package com.jalmebex.cache;

import java.util.concurrent.ConcurrentHashMap;

// Cached views (such as folder covers) keyed by folder entry.
public class EntryCache extends ConcurrentHashMap {
    public void invalidate(MediaEntry entry) {
        remove(entry);
    }
}
