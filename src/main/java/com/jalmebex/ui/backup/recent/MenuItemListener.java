/*
 * Handles popup menu taps: the menu is always dismissed first, then a type 1 item opens settings
 * and other types only close it.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.ui.backup.widget.menu.MenuItem;

class MenuItemListener implements View.OnClickListener {
    final RecentFullPanel panel;

    MenuItemListener(RecentFullPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        panel.popupMenu.dismiss();
        if (((MenuItem) view).type == 1) {
            panel.openSettings();
        }
    }
}
