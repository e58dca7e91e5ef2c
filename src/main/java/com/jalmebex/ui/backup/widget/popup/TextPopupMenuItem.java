/*
 * A PopupMenuItem holding the given text; its id keeps the default 0 until it is set.
 */
package com.jalmebex.ui.backup.widget.popup;

import android.content.Context;

public class TextPopupMenuItem extends PopupMenuItem {
    public TextPopupMenuItem(Context context, String text) {
        this.text = text;
    }
}
