package com.jalmebex.cmbackup.ui.activity;

/**
 * Marks the quota checked and redraws the title's space.
 */
final class QuotaCheckCallback implements Runnable {
    private final PhotoCloudTimeLineActivity a;

    QuotaCheckCallback(PhotoCloudTimeLineActivity a, long used) {
        this.a = a;
    }

    @Override
    public void run() {
        a.quotaChecked = true;
        if (!a.isFinishing()) {
            a.updateTitleStorageText();
        }
    }
}
