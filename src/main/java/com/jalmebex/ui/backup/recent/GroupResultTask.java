/*
 * Runnable posted to the panel's handler, so that the recent-photo group reaches showGroupResult
 * on that handler's thread.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.models.folder.FolderInfo;

class GroupResultTask implements Runnable {
    final FolderInfo group;
    final RecentFullPanel panel;

    GroupResultTask(RecentFullPanel panel, FolderInfo group) {
        this.panel = panel;
        this.group = group;
    }

    public void run() {
        this.panel.showGroupResult(this.group);
    }
}
