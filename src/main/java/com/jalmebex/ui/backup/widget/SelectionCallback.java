package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * What the pinned-header list asks of its adapter: a tap on the pinned header at (x, y), a rebind
 * of the pinned header for a group, and the kind of an item.
 */
public interface SelectionCallback {
    void onPhotoTap(View v, float x, float y);

    void onPhotoRefresh(View v, int position);

    int getItemKind(int groupPosition, int childPosition);
}
