/*
 * Logs each load result and, only when a drawable arrived, posts a SetImageRunnable to the
 * loader's main-thread handler.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;

class ImageViewIconCallback implements IconListener {
    ImageView imageView;
    AppIconLoader loader;

    public void onIconLoaded(String dirPath, AppInfo info, Drawable drawable) {
        // The package is logged as null when info is null.
        RemoteLogger.log(LogLevel.alone, "recent full panel, load app icon, " + dirPath + " " + (info == null ? null : info.packageName) + " " + drawable);
        if (drawable != null) {
            this.loader.mainHandler.post(new SetImageRunnable(this, drawable));
        }
    }
}
