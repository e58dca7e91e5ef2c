package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

/**
 * A tap on a photo goes to the adapter's photo listener with the photo's flat index.
 */
final class PhotoClickListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    PhotoClickListener(PhotoTimeLineViewAdapter adapter, boolean checkable, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (adapter.photoClickListener != null) {
            adapter.photoClickListener.onItemClick(adapter.dataManager, adapter.getFlatIndex(groupPosition, childPosition), v);
        }
    }
}
