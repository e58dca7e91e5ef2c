package com.jalmebex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class ShareLauncher {
    /** Sends the intent to the chosen app, or through the system chooser when none is given. */
    public static void launch(Activity activity, Intent intent, ResolveInfo info) {
        if (info == null) {
            activity.startActivity(Intent.createChooser(intent, null));
        } else {
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            activity.startActivity(intent);
        }
    }
}
