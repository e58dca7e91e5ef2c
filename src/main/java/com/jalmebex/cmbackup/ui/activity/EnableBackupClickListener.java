package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

final class EnableBackupClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity a;

    EnableBackupClickListener(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        a.onEnableAutoBackupClicked();
    }
}
