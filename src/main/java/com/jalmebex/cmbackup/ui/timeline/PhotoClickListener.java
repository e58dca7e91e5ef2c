package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

/**
 * A tap on a photo goes to the adapter's photo listener with the photo's flat index.
 */
final class PhotoClickListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter ad;
    private final int groupPosition;
    private final int childPosition;

    PhotoClickListener(PhotoTimeLineViewAdapter ad, boolean canTap, int groupPosition, int childPosition) {
        this.ad = ad;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (ad.listener != null) {
            ad.listener.onItemClick(ad.dataManager, ad.getFlatIndex(groupPosition, childPosition), v);
        }
    }
}
