package com.jalmebex.cmbackup.ui.activity;

/**
 * The end of a full reload is handled like the end of a page load.
 */
final class ReloadCallback extends LoadMoreCallback {
    ReloadCallback(PhotoCloudTimeLineActivity activity) {
        super(activity);
    }
}
