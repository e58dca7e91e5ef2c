/*
 * Swaps the arguments to FileList.compareByName, which reverses SortMode1Comparator's order.
 */
package com.jalmebex.cache;

import java.util.Comparator;

// By name, descending.
class SortMode1ReverseComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.compareByName((MediaEntry) b, (MediaEntry) a);
    }
}
