/*
 * Sends one scroll report per scroll of the folder grid: onScrollStarted sets a flag, and the next
 * onScrollStopped reports with the browser's item count and clears it, so a stop with no start
 * reports nothing.
 */
package com.jalmebex.ui.folder;

import com.jalmebex.ui.view.ScrollListener;
import com.cmcm.quickpic.report.ReportHelper;

class FolderScrollListener implements ScrollListener {
    final FolderBrowser folderBrowser;

    private boolean scrolling;

    FolderScrollListener(FolderBrowser folderBrowser) {
        this.folderBrowser = folderBrowser;
        scrolling = false;
    }

    @Override
    public void onScrollStarted() {
        scrolling = true;
    }

    @Override
    public void onScrollStopped(int first, int last, int lastItem, int count) {
        if (scrolling) {
            ReportHelper.report((byte) 2, (byte) 2, (byte) 9, folderBrowser.getItemCount(),
                    (byte) 0, 0, "", ReportHelper.getSource(), 0);
            scrolling = false;
        }
    }
}
