/*
 * Executor job that runs loadIcon for one path and reports to the listener, if one is set, on the
 * executor thread.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;
import android.util.Pair;

class IconLoadTask implements Runnable {
    final AppIconLoader loader;
    private String path;
    private IconListener listener;

    public IconLoadTask(AppIconLoader loader, String path, IconListener listener) {
        this.loader = loader;
        this.path = path;
        this.listener = listener;
    }

    public void run() {
        AppInfo info = null;
        Pair pair = null;
        Drawable drawable = null;
        // Any exception from loadIcon is printed and swallowed, and the listener then receives
        // null info and a null drawable instead of nothing.
        try {
            pair = this.loader.loadIcon(this.path);
            info = (AppInfo) pair.second;
            drawable = (Drawable) pair.first;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.listener != null) {
            this.listener.onIconLoaded(this.path, info, drawable);
        }
    }
}
