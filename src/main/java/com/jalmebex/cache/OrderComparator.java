package com.jalmebex.cache;

import java.util.Comparator;

// By order, then path: the order of DataCache.results.
class OrderComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.compareByOrder((MediaEntry) a, (MediaEntry) b);
    }
}
