package com.jalmebex.cache;

import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

class ScanTask implements Callable {
    final boolean rescan;
    final boolean keepChildren;
    final Stack collected;
    final MediaEntry item;
    final AtomicInteger counter;
    final DataCache manager;

    ScanTask(DataCache dataCache, boolean rescan, MediaEntry item, AtomicInteger counter, Stack collected, boolean keepChildren) {
        this.manager = dataCache;
        this.rescan = rescan;
        this.item = item;
        this.counter = counter;
        this.collected = collected;
        this.keepChildren = keepChildren;
    }

    public Void process() {
        if (rescan) {
            // Rescan only entries that are dirty, or whose kind is neither 0 nor 3 and whose path
            // lies outside MediaEntry.BASE_PATH; all other entries are left untouched.
            if (item.isDirty() || item.kind != 0 && !item.getPath().startsWith(MediaEntry.BASE_PATH)
                    && item.kind != 3) {
                String path = item.getPath();
                manager.owner.cacheSet.primaryCache.remove(path);
                manager.owner.cacheSet.secondaryCache.remove(path);
                MediaEntry mediaEntry = new MediaEntry(path, 0);
                int scan = manager.scanFolder(mediaEntry, true);
                // The fresh entry keeps children only if the old one had them loaded.
                if (item.children == null) {
                    mediaEntry.children = null;
                }
                // The old entry is always removed, so results does not keep a stale copy.
                manager.results.remove(item);
                if (scan > 0 || mediaEntry.childCount() > 0) {
                    manager.results.add(mediaEntry);
                }
                // In rescan mode the counter counts only entries actually rescanned.
                counter.incrementAndGet();
            }
        } else {
            int scan = manager.scanFolder(item, true);
            if (collected != null && item.childCount() > 0) {
                // Children are copied out before they may be dropped just below, so collected
                // still receives them when keepChildren is false.
                collected.addAll(item.children);
            }
            if (!keepChildren) {
                item.children = null;
            }
            if (scan > 0 || item.childCount() > 0) {
                manager.results.add(item);
            }
            counter.incrementAndGet();
        }
        return null;
    }

    @Override
    public Object call() {
        return process();
    }
}
