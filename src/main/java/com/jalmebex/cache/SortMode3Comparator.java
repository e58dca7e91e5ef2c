package com.jalmebex.cache;

import java.util.Comparator;

// Folders holding items first, then by name.
class SortMode3Comparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return FileList.compareByFolderThenName((MediaEntry) a, (MediaEntry) b);
    }
}
