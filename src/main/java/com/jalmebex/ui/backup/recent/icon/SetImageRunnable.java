/*
 * Puts a stored drawable onto the callback's image view when run, so the view change can be handed
 * to a handler.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;

class SetImageRunnable implements Runnable {
    final ImageViewIconCallback callback;
    final Drawable drawable;

    SetImageRunnable(ImageViewIconCallback callback, Drawable drawable) {
        this.callback = callback;
        this.drawable = drawable;
    }

    public void run() {
        callback.imageView.setImageDrawable(drawable);
    }
}
