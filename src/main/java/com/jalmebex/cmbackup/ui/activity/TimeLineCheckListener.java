package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.timeline.TapListener;

/**
 * A tap on the pinned header's check toggles that group; any check change redraws the title.
 */
final class TimeLineCheckListener implements TapListener {
    private final PhotoCloudTimeLineActivity activity;

    TimeLineCheckListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap(View v, int groupPosition) {
        activity.timeLineAdapter.toggleGroupCheck(groupPosition);
        activity.refreshTitleAndCheck();
    }

    @Override
    public void onCheckChanged() {
        activity.refreshTitleAndCheck();
    }
}
