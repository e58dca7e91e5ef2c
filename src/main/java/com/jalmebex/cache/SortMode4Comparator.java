/*
 * compareByState decides unless it returns 0 or the two paths compare equal. Those cases fall
 * through to compareByName.
 */
package com.jalmebex.cache;

import java.util.Comparator;

// Pinned folders first, then by name.
class SortMode4Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        int d = FileList.compareByState((MediaEntry) a, (MediaEntry) b);
        return d != 0 && FileList.comparePath((MediaEntry) a, (MediaEntry) b) != 0 ? d : FileList.compareByName((MediaEntry) a, (MediaEntry) b);
    }
}
