package com.jalmebex.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** A bar of selection actions shown over a screen's content. */
public class SelectionBar extends LinearLayout {
    public SelectionBar(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
