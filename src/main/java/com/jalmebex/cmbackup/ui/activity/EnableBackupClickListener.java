/*
 * Passes a click on the enable-backup view to the page's onEnableAutoBackupClicked; the clicked
 * view itself is not looked at.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

final class EnableBackupClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity activity;

    EnableBackupClickListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onEnableAutoBackupClicked();
    }
}
