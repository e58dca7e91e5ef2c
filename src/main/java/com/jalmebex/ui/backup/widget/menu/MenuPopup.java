/*
 * Holds a vertical LinearLayout inside a focusable PopupWindow sized to its content; setItems
 * fills the layout, and show drops it below an anchor. Each item gets a wrapper click handler that
 * reads the listener field at click time, so setListener may come before or after setItems. The
 * listener gets the clicked MenuItem itself and can tell items apart by its type.
 */
package com.jalmebex.ui.backup.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list of MenuItems; a click on an item goes to the listener with the item as view.
 */
public class MenuPopup {
    private LinearLayout layout;
    private PopupWindow window;
    private View.OnClickListener listener;

    public MenuPopup(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the window focusable while it is shown.
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setItems(List items) {
        // Rebuilds from scratch, so a second call replaces the items instead of adding to them;
        // every element must be a MenuItem, or the cast throws.
        layout.removeAllViews();
        for (Object item : items) {
            MenuItem menuItem = (MenuItem) item;
            menuItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null) listener.onClick(view);
                }
            });
            layout.addView(menuItem);
        }
    }

    public void setBackground(int drawableRes) {
        layout.setBackgroundResource(drawableRes);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
