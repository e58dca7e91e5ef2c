/*
 * Passes the entries to FileList.comparePath in swapped order, which reverses SortMode2Comparator.
 */
package com.jalmebex.cache;

import java.util.Comparator;

// By path, descending.
class SortMode2ReverseComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.comparePath((MediaEntry) b, (MediaEntry) a);
    }
}
