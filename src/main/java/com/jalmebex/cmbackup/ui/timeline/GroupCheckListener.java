/*
 * Toggles one group's check through the adapter on a click, then tells the adapter's tap listener,
 * when one is set, that checks changed.
 */
package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

final class GroupCheckListener implements View.OnClickListener {
    private final PhotoTimeLineViewAdapter adapter;
    private final int groupPosition;

    GroupCheckListener(PhotoTimeLineViewAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleGroupCheck(groupPosition);
        // Without a tap listener the toggle still happens; only the title redraw is skipped.
        if (adapter.tapListener != null) {
            adapter.tapListener.onCheckChanged();
        }
    }
}
