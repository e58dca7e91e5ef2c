package com.jalmebex.cmbackup.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On sign-in: the guide is refreshed and hidden, the quota checked and the list reloaded.
 */
final class LoginReceiver extends BroadcastReceiver {
    private final PhotoCloudTimeLineActivity activity;

    LoginReceiver(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshOnLogin();
        activity.hideGuideView();
        activity.reloadPictures();
    }
}
