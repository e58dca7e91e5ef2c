package com.jalmebex.cmbackup.ui.activity;

final class StateChangedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity a;

    StateChangedRunnable(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.refreshPageState();
        a.updateTitleStorageText();
        a.hideLoading();
    }
}
