package com.jalmebex.cache;

import java.util.Comparator;

// Newest media first (by order), then path.
class SortMode6Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.compareByOrder((MediaEntry) a, (MediaEntry) b);
    }
}
