/*
 * Sends one report, with the panel's item count, each time the list settles after moving.
 */
package com.jalmebex.ui.backup.recent;

import android.widget.AbsListView;

import com.cmcm.quickpic.report.ReportHelper;

/**
 * Reports once per scroll, when it comes to rest.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final RecentFullPanel panel;
    private boolean scrolling;

    ListScrollListener(RecentFullPanel panel) {
        this.panel = panel;
    }

    public void onScrollStateChanged(AbsListView view, int state) {
        // Any non-idle state marks a scroll in progress. An idle state reports only if a scroll
        // was marked, so idle after idle sends nothing; the flag is cleared before reporting.
        if (state != SCROLL_STATE_IDLE) {
            scrolling = true;
        } else if (scrolling) {
            scrolling = false;
            ReportHelper.report((byte) 2, (byte) 4, (byte) 9, panel.getItemCount(), (byte) 0, 0, "", (byte) 0, 0);
        }
    }

    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
