package com.jalmebex.cmbackup.ui.activity;

/**
 * A task changed state: the title's selection, check and space are redrawn and loading hidden.
 * The mode is left as it is, so a selection in progress stays.
 */
final class StateChangedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity a;

    StateChangedRunnable(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.refreshTitleAndCheck();
        a.updateTitleStorageText();
        a.hideLoading();
    }
}
