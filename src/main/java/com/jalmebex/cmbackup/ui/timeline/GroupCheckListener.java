package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

final class GroupCheckListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter ad;
    private final int groupPosition;

    GroupCheckListener(PhotoTimeLineViewAdapter ad, int groupPosition) {
        this.ad = ad;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        ad.toggleGroupCheck(groupPosition);
        if (ad.touchListener != null) {
            ad.touchListener.onCheckChanged();
        }
    }
}
