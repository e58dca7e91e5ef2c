package com.jalmebex.ui.backup.widget;

/**
 * What a check box shows: all, some or none of its photos checked.
 */
public enum CheckState {
    ALL_CHECK, NOT_ALL_CHECK, NOT_CHECK
}
