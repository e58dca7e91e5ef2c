package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.push.listener.PushManager;

/**
 * A push reloads the list, on the main thread, unless the page is gone.
 */
final class PushCallback implements PushManager.PushListener, Runnable {
    private final PhotoCloudTimeLineActivity a;

    PushCallback(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onPush(String message) {
        a.runOnUiThread(this);
    }

    @Override
    public void run() {
        if (!a.isDestroyed()) {
            a.registerPushListener();
        }
    }
}
