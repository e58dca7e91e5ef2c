package com.jalmebex.cmbackup.ui.activity;

import com.jalmebex.ui.backup.widget.ConfirmDialog;

/**
 * The delete confirmation: the right (positive) button deletes the selected photos.
 */
final class DeleteConfirmListener implements ConfirmDialog.OnButtonClickListener {
    private final PhotoCloudTimeLineActivity activity;

    DeleteConfirmListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(boolean positive) {
        if (positive) {
            activity.deleteSelectedPhotos();
        }
    }
}
