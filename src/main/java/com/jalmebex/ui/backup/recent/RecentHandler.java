package com.jalmebex.ui.backup.recent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the panel's view work on the main thread.
 */
class RecentHandler extends Handler {
    RecentHandler() {
        super(Looper.getMainLooper());
    }
}
