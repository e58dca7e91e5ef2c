package com.jalmebex.ui.backup.widget;

import android.view.View;

/**
 * What the pinned-header list asks of its adapter: a tap on the pinned header at (x, y), a rebind
 * of the pinned header for a group, and the kind of an item.
 */
public interface SelectionCallback {
    void onPinnedHeaderTap(View v, float x, float y);

    void onPinnedHeaderRefresh(View v, int groupPosition);

    int getItemKind(int groupPosition, int childPosition);
}
