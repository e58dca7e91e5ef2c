/*
 * Shows a white list of string labels at the bottom of a container and removes itself as soon as
 * an entry is tapped, before the caller's click listener runs. A static field tracks the most
 * recently shown panel, so isVisible answers without needing an instance. show attaches the panel
 * with the given top margin and bottom padding, and hide detaches it.
 */
package com.jalmebex.ui.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

/**
 * A list of actions shown at the bottom of a container until one is chosen.
 */
public class ActionPanel extends ListView {
    /**
     * Shared by all instances: it is set by show and cleared by any hide.
     */
    private static ActionPanel showing;

    public ActionPanel(Context context, List labels, final AdapterView.OnItemClickListener listener) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, labels));
        setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The panel is removed before the caller's listener runs, so it is already gone
                // when the chosen action starts.
                hide();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public static boolean isVisible() {
        return showing != null && showing.getParent() != null;
    }

    public void show(ViewGroup container, int top, int bottom) {
        // The params are FrameLayout params with bottom gravity. The top margin limits how high
        // the list can grow, and the bottom inset becomes padding inside the list.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.topMargin = top;
        setPadding(0, 0, 0, bottom);
        container.addView(this, params);
        showing = this;
    }

    public void hide() {
        ((ViewGroup) getParent()).removeView(this);
        showing = null;
    }
}
