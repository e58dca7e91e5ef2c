/*
 * Runnable posted to the panel's handler; it ends the loading indicator, then shows the delivered
 * folder list.
 */
package com.jalmebex.ui.backup.recent;

import java.util.List;

class FolderResultTask implements Runnable {
    final List folders;
    final RecentFullPanel panel;

    FolderResultTask(RecentFullPanel panel, List folders) {
        this.panel = panel;
        this.folders = folders;
    }

    public void run() {
        this.panel.hideLoading();
        this.panel.showFolderItems(this.folders);
    }
}
