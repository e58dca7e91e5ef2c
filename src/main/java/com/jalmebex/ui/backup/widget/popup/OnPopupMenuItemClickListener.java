/*
 * Callback for PopupMenuWindow rows, given the anchor the menu opened from and the row's id.
 */
package com.jalmebex.ui.backup.widget.popup;

import android.view.View;

public interface OnPopupMenuItemClickListener {
    void onItemClick(View anchor, int id);
}
