package com.jalmebex.cache;

import com.jalmebex.PicFolder.QuickApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

// Reads folders on disk for the gallery; folder readings are cached by path until purged.
public class DataCache {
    final CacheSet cacheSet = new CacheSet();
    // Folders that hold media (or kept children), newest media first.
    public final Collection results = new ConcurrentSkipListSet(FileList.BY_ORDER);

    static class CacheSet {
        // Folder path to its media items, and to its subfolder paths.
        final Map mediaByPath = new ConcurrentHashMap();
        final Map dirsByPath = new ConcurrentHashMap();
    }

    // Fills the entry's items, order and children; returns the count of media directly in it.
    public int scanFolder(MediaEntry entry, boolean useCache) {
        String path = entry.getPath();
        List media = useCache ? (List) cacheSet.mediaByPath.get(path) : null;
        List dirs = useCache ? (List) cacheSet.dirsByPath.get(path) : null;
        if (media == null || dirs == null) {
            media = new ArrayList();
            dirs = new ArrayList();
            entry.listMedia(media, dirs);
            cacheSet.mediaByPath.put(path, media);
            cacheSet.dirsByPath.put(path, dirs);
        }
        entry.scanned = entry.lastModified();
        entry.flags = MediaDatabase.getInstance(QuickApp.getInstance()).loadFlags(entry);
        entry.setItems(media);
        entry.children = new ArrayList();
        for (Object dir : dirs) {
            entry.children.add(new MediaEntry((String) dir, -1));
        }
        return media.size();
    }

    // Rescans the given entries (those in results), or walks the folder trees below them anew.
    // Returns the count of folders scanned.
    public int scan(List entries, boolean rescan, boolean keepChildren) throws InterruptedException {
        AtomicInteger counter = new AtomicInteger();
        Stack stack = new Stack();
        stack.addAll(entries);
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            while (!stack.isEmpty()) {
                ArrayList tasks = new ArrayList();
                while (!stack.isEmpty()) {
                    tasks.add(new ScanTask(this, rescan, (MediaEntry) stack.pop(), counter, rescan ? null : stack, keepChildren));
                }
                pool.invokeAll(tasks);
            }
        } finally {
            pool.shutdown();
        }
        return counter.get();
    }
}
