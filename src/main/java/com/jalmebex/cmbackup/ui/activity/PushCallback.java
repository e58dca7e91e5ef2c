package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.push.listener.PushManager;

/**
 * A push reloads the list, on the main thread, unless the page is gone.
 */
final class PushCallback implements PushManager.PushListener, Runnable {
    private final PhotoCloudTimeLineActivity activity;

    PushCallback(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPush(String message) {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            activity.reloadPictures();
        }
    }
}
