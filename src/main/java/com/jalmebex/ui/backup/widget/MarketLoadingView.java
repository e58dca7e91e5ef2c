/*
 * A centered vertical layout: a default ProgressBar with a TextView below it. The text stays empty
 * until setLoadingText is called.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text below it.
 */
public class MarketLoadingView extends LinearLayout {
    private final TextView text;

    public MarketLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        addView(text);
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
    }
}
