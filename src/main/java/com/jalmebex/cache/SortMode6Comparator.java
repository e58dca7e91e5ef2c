package com.jalmebex.cache;

// Newest media first (by order), then path: the same order as AlternateComparator.
class SortMode6Comparator extends AlternateComparator {
}
