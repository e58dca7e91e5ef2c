package com.jalmebex.cache;

// Newest media first (by order), then path: the same order as OrderComparator.
class SortMode6Comparator extends OrderComparator {
}
