/*
 * Opens the tapped folder through the panel's listener.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.widget.AdapterView;

import com.jalmebex.models.folder.FolderInfo;

/**
 * Position 0 is the grid header, which has no folder.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final RecentFullPanel panel;

    ListItemClickListener(RecentFullPanel panel) {
        this.panel = panel;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object folder = parent.getItemAtPosition(position);
        // Null items, such as the header row, are dropped, as are clicks while the panel has no
        // listener; every other item is cast to FolderInfo.
        if (folder != null && panel.listener != null) {
            panel.listener.onOpenFolder((FolderInfo) folder);
        }
    }
}
