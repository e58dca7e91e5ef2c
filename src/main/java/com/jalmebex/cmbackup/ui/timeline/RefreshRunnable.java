/*
 * Running it tells the adapter its data set changed, so the whole timeline redraws.
 */
package com.jalmebex.cmbackup.ui.timeline;

final class RefreshRunnable implements Runnable {
    private final PhotoTimeLineViewAdapter adapter;

    RefreshRunnable(PhotoTimeLineViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
