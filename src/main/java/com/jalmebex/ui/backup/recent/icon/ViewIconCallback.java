/*
 * Holds the target views, the handler and the fallback text for one loadIconInto request, and
 * hands every result to that handler as an ApplyIconTask, so the views are touched only on the
 * handler's thread.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

class ViewIconCallback implements IconListener {
    final AppIconLoader loader;
    final Handler handler;
    final ImageView imageView;
    final TextView textView;
    /**
     * Holds the fallback text from loadIconInto; the path argument of onIconLoaded is ignored.
     */
    final String path;

    ViewIconCallback(AppIconLoader loader, Handler handler, ImageView imageView, TextView textView, String path) {
        this.loader = loader;
        this.handler = handler;
        this.imageView = imageView;
        this.textView = textView;
        this.path = path;
    }

    public void onIconLoaded(String path, AppInfo info, Drawable drawable) {
        this.handler.post(new ApplyIconTask(this, drawable, info));
    }
}
