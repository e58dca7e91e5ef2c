/*
 * Scans one MediaEntry folder as a Callable for DataCache, and adds it to the manager's results
 * when it holds media or child folders. In rescan mode it handles only entries that are dirty, or
 * that have a kind other than 0 and 3 and a path outside BASE_PATH; each such entry is replaced by
 * a fresh scan. Otherwise it scans the given entry in place, may push its children onto the shared
 * collected stack, and clears them unless keepChildren is set. The shared counter goes up once for
 * every entry actually scanned.
 */
package com.jalmebex.cache;

import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

class ScanTask implements Callable {
    final boolean rescan;
    final boolean keepChildren;
    final Stack collected;
    final MediaEntry entry;
    final AtomicInteger counter;
    final DataCache manager;

    ScanTask(DataCache dataCache, boolean rescan, MediaEntry entry, AtomicInteger counter, Stack collected, boolean keepChildren) {
        this.manager = dataCache;
        this.rescan = rescan;
        this.entry = entry;
        this.counter = counter;
        this.collected = collected;
        this.keepChildren = keepChildren;
    }

    public Void process() {
        if (rescan) {
            if (entry.isDirty() || entry.kind != 0 && !entry.getPath().startsWith(MediaEntry.BASE_PATH)
                    && entry.kind != 3) {
                String path = entry.getPath();
                // The cached media and directory records for the path are dropped before the fresh
                // entry is scanned.
                manager.cacheSet.mediaByPath.remove(path);
                manager.cacheSet.dirsByPath.remove(path);
                MediaEntry fresh = new MediaEntry(path, 0);
                int mediaCount = manager.scanFolder(fresh, true);
                // The fresh entry keeps children only when the old entry had them.
                if (entry.children == null) {
                    fresh.children = null;
                }
                // The old entry is always removed, so results does not keep a stale copy.
                manager.results.remove(entry);
                if (mediaCount > 0 || fresh.childCount() > 0) {
                    manager.results.add(fresh);
                }
                counter.incrementAndGet();
            }
        } else {
            int mediaCount = manager.scanFolder(entry, true);
            // Children are copied onto the shared stack before the children list may be cleared
            // below.
            if (collected != null && entry.childCount() > 0) {
                collected.addAll(entry.children);
            }
            if (!keepChildren) {
                entry.children = null;
            }
            // Folders with no media and no children are scanned and counted but not added to
            // results.
            if (mediaCount > 0 || entry.childCount() > 0) {
                manager.results.add(entry);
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
