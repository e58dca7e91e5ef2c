/*
 * Posted by QuotaCheckTask after the quota refresh; the flag is set even while the page is
 * finishing, but the title is redrawn only when it isn't.
 */
package com.jalmebex.cmbackup.ui.activity;

/**
 * Marks the quota checked and redraws the title's space.
 */
final class QuotaCheckCallback implements Runnable {
    private final PhotoCloudTimeLineActivity activity;

    QuotaCheckCallback(PhotoCloudTimeLineActivity activity, long used) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.quotaChecked = true;
        if (!activity.isFinishing()) {
            activity.updateTitleStorageText();
        }
    }
}
