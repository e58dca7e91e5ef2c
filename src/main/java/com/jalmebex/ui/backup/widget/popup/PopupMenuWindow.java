/*
 * setItems only stores the list; the rows are rebuilt on every show, so list changes appear the
 * next time the menu opens. Each row's handler captures its item and reads the listener and anchor
 * at click time. The window doesn't close itself after a click. Because it is outside-touchable
 * and has a white background, a touch outside closes it.
 */
package com.jalmebex.ui.backup.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A drop-down menu under an anchor: one text row per PopupMenuItem; a click on a row gives the
 * listener the anchor and the item's id.
 */
public class PopupMenuWindow extends PopupWindow {
    private final Context context;
    private final LinearLayout content;
    /**
     * A raw list whose elements must be PopupMenuItem; null gives an empty menu.
     */
    private List items;
    private OnPopupMenuItemClickListener listener;
    /**
     * The anchor from the latest show, which is passed to the listener.
     */
    private View anchor;

    public PopupMenuWindow(Context context) {
        super(context);
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnPopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        this.anchor = anchor;
        content.removeAllViews();
        // 12 dp in pixels, truncated; each row gets this on three sides and three times as much on
        // the right.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // With no items the window still opens, empty.
        for (int i = 0; items != null && i < items.size(); i++) {
            final PopupMenuItem item = (PopupMenuItem) items.get(i);
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(0xFF212121);
            row.setPadding(pad, pad, pad * 3, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(PopupMenuWindow.this.anchor, item.id);
                    }
                }
            });
            content.addView(row);
        }
        showAsDropDown(anchor);
    }
}
