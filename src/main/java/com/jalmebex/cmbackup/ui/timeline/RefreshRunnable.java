package com.jalmebex.cmbackup.ui.timeline;

final class RefreshRunnable implements Runnable {
    private final PhotoTimeLineViewAdapter ad;

    RefreshRunnable(PhotoTimeLineViewAdapter ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.notifyDataSetChanged();
    }
}
