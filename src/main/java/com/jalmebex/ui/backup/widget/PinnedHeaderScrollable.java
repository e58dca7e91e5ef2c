package com.jalmebex.ui.backup.widget;

/**
 * A list whose pinned header follows the first visible item.
 */
public interface PinnedHeaderScrollable {
    void updatePinnedHeader(int firstVisibleItem);
}
