package com.jalmebex.ui.backup.widget.popup;

/**
 * One row of a PopupMenuWindow; id is what the click listener gets.
 */
public class PopupMenuItem {
    public int id;
    public String text;
}
