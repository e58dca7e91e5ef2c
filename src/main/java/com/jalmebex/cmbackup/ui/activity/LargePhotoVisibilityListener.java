/*
 * When the large photo view closes, the timeline is redrawn and the title's check state refreshed;
 * showing it changes nothing.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.PhotoTrimCheckLargePhotoView;

final class LargePhotoVisibilityListener implements PhotoTrimCheckLargePhotoView.OnVisibilityChangedListener {
    private final PhotoCloudTimeLineActivity activity;

    LargePhotoVisibilityListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Nothing happens while the adapter is not yet set.
        if (!visible && activity.timeLineAdapter != null) {
            activity.timeLineAdapter.notifyDataSetChanged();
            activity.refreshTitleAndCheck();
        }
    }
}
