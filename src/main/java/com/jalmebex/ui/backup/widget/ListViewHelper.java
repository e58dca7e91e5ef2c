package com.jalmebex.ui.backup.widget;

import android.widget.ExpandableListView;

/**
 * Plain list look for the timeline: no group arrows, dividers or selector, no over-scroll glow.
 */
public class ListViewHelper {
    public static void setup(ExpandableListView list) {
        list.setGroupIndicator(null);
        list.setDivider(null);
        list.setChildDivider(null);
        list.setSelector(android.R.color.transparent);
        list.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
        list.setFastScrollEnabled(true);
    }
}
