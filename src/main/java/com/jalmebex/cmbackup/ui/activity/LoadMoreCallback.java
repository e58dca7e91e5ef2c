package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.picturecache.LoadCallback;

import java.util.List;

/**
 * At the end of a load of the cloud list: the first load is marked done, the timeline redrawn and
 * the page told how many photos there are.
 */
class LoadMoreCallback implements LoadCallback {
    final PhotoCloudTimeLineActivity activity;

    LoadMoreCallback(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd(List groups, int picturesThisBatch, int total) {
        UiPreferences.getInstance().setInitialized(true);
        if (!activity.isDestroyed() && activity.timeLineAdapter != null) {
            activity.timeLineAdapter.notifyDataSetChanged();
            activity.onPhotoCountChanged(total);
        }
    }
}
