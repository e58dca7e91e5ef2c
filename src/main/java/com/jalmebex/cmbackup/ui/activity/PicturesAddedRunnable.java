/*
 * Works on the picture list the timeline adapter holds as its data manager, and the category
 * passed in is not kept. The count sent to the page is recomputed over every group after the adds,
 * not added to the old count.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picturecache.PictureGroup;

import java.util.List;

/**
 * Adds the pictures to the shown list, redraws it and updates the page for the new count.
 */
class PicturesAddedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity activity;
    private final List pictures;

    PicturesAddedRunnable(PhotoCloudTimeLineActivity activity, int category, List pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public void run() {
        BasePictureList list = activity.timeLineAdapter == null ? null : (BasePictureList) activity.timeLineAdapter.getDataManager();
        // With no adapter yet, or a null list of pictures, there is nothing to add and the page
        // stays as it is.
        if (list == null || pictures == null) {
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            list.addPicture((Picture) pictures.get(i));
        }
        activity.timeLineAdapter.notifyDataSetChanged();
        activity.onPhotoCountChanged(countPictures(list.getGroups()));
        activity.hideLoading();
    }

    static int countPictures(List groups) {
        int n = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // Sums the group sizes, e.g. groups of 3 and 5 pictures give 8; a null groups list
            // gives 0.
            n += ((PictureGroup) groups.get(i)).getPictures().size();
        }
        return n;
    }
}
