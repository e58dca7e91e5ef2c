package com.jalmebex.cmbackup.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The timeline page's mode handler: msg.what is the mode to switch to (1 browse, 2 restore
 * select, 3 delete select). The popup menu sends to it too.
 */
public class CloudTimeLineHandler extends Handler {
    private final PhotoCloudTimeLineActivity activity;

    CloudTimeLineHandler(PhotoCloudTimeLineActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
