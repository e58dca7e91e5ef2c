/*
 * Delegates to FileList.comparePath with both arguments cast to MediaEntry.
 */
package com.jalmebex.cache;

import java.util.Comparator;

// By path.
class SortMode2Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.comparePath((MediaEntry) a, (MediaEntry) b);
    }
}
