package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

final class PhotoCheckListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter ad;
    private final int groupPosition;
    private final int childPosition;

    PhotoCheckListener(PhotoTimeLineViewAdapter ad, int groupPosition, int childPosition) {
        this.ad = ad;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        ad.toggleCheck(groupPosition, childPosition);
        if (ad.touchListener != null) {
            ad.touchListener.onCheckChanged();
        }
    }
}
