/*
 * Toggles one photo's check, fixed by the group and child positions given when the listener is
 * made, then tells the adapter's tap listener, if one is set, that checks changed.
 */
package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

final class PhotoCheckListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    /**
     * The positions are stored as given; if the list changes, this listener still toggles the old
     * position.
     */
    PhotoCheckListener(PhotoTimeLineViewAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleCheck(groupPosition, childPosition);
        if (adapter.tapListener != null) {
            adapter.tapListener.onCheckChanged();
        }
    }
}
