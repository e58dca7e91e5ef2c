package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.timeline.TapListener;

/**
 * A tap on the pinned header's check toggles that group; any check change redraws the title.
 */
final class TimeLineCheckListener implements TapListener {
    private final PhotoCloudTimeLineActivity a;

    TimeLineCheckListener(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onTap(View v, int groupPosition) {
        a.timeLineAdapter.toggleGroupCheck(groupPosition);
        a.refreshTitleAndCheck();
    }

    @Override
    public void onCheckChanged() {
        a.refreshTitleAndCheck();
    }
}
