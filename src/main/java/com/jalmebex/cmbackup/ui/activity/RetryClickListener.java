package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

/**
 * Hides the retry view (the button's parent), shows loading and reloads.
 */
final class RetryClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity a;

    RetryClickListener(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        ((View) v.getParent()).setVisibility(View.GONE);
        a.loadingLayout.setVisibility(View.VISIBLE);
        a.registerPushListener();
    }
}
