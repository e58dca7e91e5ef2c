package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

/**
 * Told of a tap on the pinned header's group check, and of every check change made in the list.
 */
public interface TapListener {
    void onTap(View v, int groupPosition);

    void onCheckChanged();
}
