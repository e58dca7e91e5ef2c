/*
 * An immutable pair of total and used bytes from which the free space is derived.
 */
package com.cmcm.cloud.user.model;

/**
 * The user's cloud space in bytes.
 */
public class CloudSpaceInfo {
    private final long totalSize;
    private final long usedSize;

    public CloudSpaceInfo(long totalSize, long usedSize) {
        this.totalSize = totalSize;
        this.usedSize = usedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFreeSize() {
        // Not clamped: if used exceeds total, such as 100 total and 120 used, the free size is
        // -20.
        return totalSize - usedSize;
    }
}
