package com.jalmebex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Navigator {
    /**
     * Starts the intent; outside an activity it needs a new task.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
