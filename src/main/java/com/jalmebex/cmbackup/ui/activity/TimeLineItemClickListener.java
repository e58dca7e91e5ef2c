package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picturecache.PictureListProvider;
import com.jalmebex.cmbackup.ui.timeline.OnPhotoClickListener;

/**
 * A tap on a photo shows it in the large photo view, inside the viewer panel.
 */
final class TimeLineItemClickListener implements OnPhotoClickListener {
    private final PhotoCloudTimeLineActivity activity;
    private final View panel;

    TimeLineItemClickListener(PhotoCloudTimeLineActivity activity, View panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onItemClick(PictureListProvider provider, int flatIndex, View view) {
        activity.showLargePhoto((BasePictureList) provider, view.getId(), flatIndex, view, panel);
    }
}
