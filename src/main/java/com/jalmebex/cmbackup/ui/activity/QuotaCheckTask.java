package com.jalmebex.cmbackup.ui.activity;

import android.os.Handler;
import android.os.Looper;

import com.jalmebex.cloud.quota.QuotaManager;

/**
 * Reads the quota from the server again off the main thread (the settings had the saved and total
 * space given), then runs the callback on the main thread.
 */
final class QuotaCheckTask extends Thread {
    private final QuotaCheckCallback callback;

    QuotaCheckTask(long saved, long total, QuotaCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        QuotaManager.getInstance().refresh();
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
