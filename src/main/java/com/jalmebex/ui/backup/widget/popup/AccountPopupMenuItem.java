package com.jalmebex.ui.backup.widget.popup;

import android.content.Context;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The menu row that opens the account page.
 */
public class AccountPopupMenuItem extends PopupMenuItem {
    public AccountPopupMenuItem(Context context) {
        this.text = context.getString(R.string.timeline_menu_account);
    }
}
