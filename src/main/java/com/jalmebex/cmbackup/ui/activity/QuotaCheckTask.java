package com.jalmebex.cmbackup.ui.activity;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.engine.picture.cache.CloudSpaceManager;

/**
 * Reads the cloud space from the server off the main thread, then runs the callback on the main
 * thread.
 * saved and total are the sizes the settings had when the check began.
 */
final class QuotaCheckTask extends Thread {
    final long saved;
    final long total;
    private final QuotaCheckCallback callback;

    QuotaCheckTask(long saved, long total, QuotaCheckCallback callback) {
        this.saved = saved;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudSpaceManager.getSpaceInfo();
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
