package com.jalmebex.cmbackup.ui.activity;

/**
 * The page's first fill: the first run loads the cloud list.
 */
final class InitDataRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity a;

    InitDataRunnable(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        if (a.consumeFirstLoad()) {
            a.registerPushListener();
        }
    }
}
