package com.jalmebex.cmbackup.ui.activity;

/**
 * A task changed state: the title's selection, check and space are redrawn and loading hidden.
 * The mode is left as it is, so a selection in progress stays.
 */
final class StateChangedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity activity;

    StateChangedRunnable(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshTitleAndCheck();
        activity.updateTitleStorageText();
        activity.hideLoading();
    }
}
