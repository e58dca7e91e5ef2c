/*
 * Receives a folder path with its resolved AppInfo and icon, either of which may be null.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;

public interface IconListener {
    void onIconLoaded(String dirPath, AppInfo info, Drawable drawable);
}
