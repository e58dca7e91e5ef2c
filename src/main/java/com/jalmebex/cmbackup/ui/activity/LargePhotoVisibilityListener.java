package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.PhotoTrimCheckLargePhotoView;

final class LargePhotoVisibilityListener implements PhotoTrimCheckLargePhotoView.OnVisibilityChangedListener {
    private final PhotoCloudTimeLineActivity a;

    LargePhotoVisibilityListener(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible && a.timeLineAdapter != null) {
            a.timeLineAdapter.notifyDataSetChanged();
            a.refreshTitleAndCheck();
        }
    }
}
