/*
 * A centered vertical layout built in code: the timeline_retry text above a timeline_retry_button
 * button. The button does nothing until setOnRetryButtonClickListener is called.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * "Loading failed" with a retry button.
 */
public class RetryView extends LinearLayout {
    private final Button button;

    public RetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.timeline_retry);
        addView(text);
        button = new Button(context);
        button.setText(R.string.timeline_retry_button);
        addView(button);
    }

    public void setOnRetryButtonClickListener(View.OnClickListener listener) {
        // A later call replaces the earlier listener.
        button.setOnClickListener(listener);
    }
}
