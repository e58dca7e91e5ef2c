/*
 * Carries a removal's category and pictures from the listener call to whichever thread runs it,
 * then passes them to the page's applyPictureChanges.
 */
package com.jalmebex.cmbackup.ui.activity;

import java.util.List;

final class PicturesRemovedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity activity;
    private final int category;
    private final List pictures;

    PicturesRemovedRunnable(PhotoCloudTimeLineActivity activity, int category, List pictures) {
        this.activity = activity;
        this.category = category;
        this.pictures = pictures;
    }

    @Override
    public void run() {
        activity.applyPictureChanges(category, pictures);
    }
}
