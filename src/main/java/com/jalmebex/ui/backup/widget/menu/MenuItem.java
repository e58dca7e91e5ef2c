package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.widget.TextView;

/**
 * One line of a MenuPopup; type tells the listener which item was clicked.
 */
public class MenuItem extends TextView {
    public int type;

    public MenuItem(Context context, String text) {
        super(context);
        setText(text);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }

    public void setColor(int color) {
        setTextColor(color);
    }
}
