package com.jalmebex.cmbackup.ui.activity;

/**
 * The page's first fill: the first run loads the cloud list.
 */
final class InitDataRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity activity;

    InitDataRunnable(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.consumeFirstLoad()) {
            activity.reloadPictures();
        }
    }
}
