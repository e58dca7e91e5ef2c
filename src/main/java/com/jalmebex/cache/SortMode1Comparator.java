package com.jalmebex.cache;

import java.util.Comparator;

// By name, then path (the default).
class SortMode1Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.compareByName((MediaEntry) a, (MediaEntry) b);
    }
}
