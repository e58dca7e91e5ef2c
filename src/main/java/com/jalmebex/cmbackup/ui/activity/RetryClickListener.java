package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

/**
 * Hides the retry view (the button's parent), shows loading and reloads.
 */
final class RetryClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity activity;

    RetryClickListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((View) v.getParent()).setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.reloadPictures();
    }
}
