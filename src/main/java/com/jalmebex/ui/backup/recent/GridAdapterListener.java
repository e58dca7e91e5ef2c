/*
 * Passes a tapped grid photo to the panel's listener. The listener is read on each click, and a
 * click is ignored while it is null.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.cache.MediaItem;

class GridAdapterListener {
    final RecentFullPanel panel;

    GridAdapterListener(RecentFullPanel panel) {
        this.panel = panel;
    }

    void onItemClick(MediaItem item) {
        if (panel.listener != null) {
            panel.listener.onOpenPhoto(item);
        }
    }
}
