package com.jalmebex.cmbackup.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On sign-in: the guide is refreshed and hidden, the quota checked and the list reloaded.
 */
final class LoginReceiver extends BroadcastReceiver {
    private final PhotoCloudTimeLineActivity a;

    LoginReceiver(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a.refreshOnLogin();
        a.hideGuideView();
        a.registerPushListener();
    }
}
