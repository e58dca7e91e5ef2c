/*
 * Takes the newest-day group produced by storage and makes it the browser's folder and its
 * displayed list. onGroupResult may arrive off the UI thread, so all browser changes are posted to
 * browser.handler. The browser's storage field decides whether the result is still wanted. The
 * folder-list callback has nothing to do in this mode.
 */
package com.jalmebex.ui.folder;

import com.cmcm.quickpic.report.ReportHelper;
import com.jalmebex.models.DataListener;
import com.jalmebex.models.folder.FolderInfo;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

/** Shows the newest day's photos (mode 1) once MediaStorage has them; dropped after onDestroy. */
class RecentPhotosCallback implements DataListener {
    final FolderBrowser browser;

    RecentPhotosCallback(FolderBrowser browser) {
        this.browser = browser;
    }

    public void onGroupResult(final FolderInfo group) {
        browser.handler.post(new Runnable() {
            public void run() {
                if (browser.storage == null) {
                    return;
                }
                browser.folder = group;
                browser.entries = group.items;
                // The group's list is used as-is for both entries and sortedEntries, so no re-sort
                // is applied.
                browser.sortedEntries = group.items;
                browser.setViewMode(0);
                browser.updateTitle();
                if (group.getCount() == 0) {
                    browser.showEmptyText(browser.loadString(R.string.no_picture_in_folder));
                }
                // The report is one-shot: the flag is cleared before sending, so it fires only
                // once, with the item count at that moment.
                if (browser.reportPending) {
                    browser.reportPending = false;
                    ReportHelper.report((byte) 1, (byte) 4, (byte) 0, browser.getItemCount(), (byte) 0, 0, "", ReportHelper.getSource(), 0);
                }
            }
        });
    }

    public void onFolderResult(List folders) {
    }
}
