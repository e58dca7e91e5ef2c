package com.jalmebex.cmbackup.ui.activity;

/**
 * Marks the quota checked and redraws the title's space.
 */
final class QuotaCheckCallback implements Runnable {
    private final PhotoCloudTimeLineActivity a;
    final long used;

    QuotaCheckCallback(PhotoCloudTimeLineActivity a, long used) {
        this.a = a;
        this.used = used;
    }

    @Override
    public void run() {
        a.quotaChecked = true;
        if (!a.isFinishing()) {
            a.updateTitleStorageText();
        }
    }
}
