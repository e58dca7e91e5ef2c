/*
 * Subtracting a's count from b's puts larger folders first: a with 12 items against b with 5 gives
 * -7, so a sorts ahead. Ties and equal paths use compareByName.
 */
package com.jalmebex.cache;

import java.util.Comparator;

// Most items first, then by name.
class SortMode5Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        int d = ((MediaEntry) b).itemCount() - ((MediaEntry) a).itemCount();
        return d != 0 && FileList.comparePath((MediaEntry) a, (MediaEntry) b) != 0 ? d : FileList.compareByName((MediaEntry) a, (MediaEntry) b);
    }
}
