package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picturecache.PictureGroup;

import java.util.List;

/**
 * Adds the pictures to the shown list, redraws it and updates the page for the new count.
 */
class PicturesAddedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity a;
    private final List pictures;

    PicturesAddedRunnable(PhotoCloudTimeLineActivity a, int category, List pictures) {
        this.a = a;
        this.pictures = pictures;
    }

    @Override
    public void run() {
        BasePictureList list = a.timeLineAdapter == null ? null : (BasePictureList) a.timeLineAdapter.getDataManager();
        if (list == null || pictures == null) {
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            list.addPicture((Picture) pictures.get(i));
        }
        a.timeLineAdapter.notifyDataSetChanged();
        a.onPhotoCountChanged(count(list.getGroups()));
        a.hideLoading();
    }

    static int count(List groups) {
        int n = 0;
        for (int i = 0; groups != null && i < groups.size(); i++) {
            n += ((PictureGroup) groups.get(i)).getPictures().size();
        }
        return n;
    }
}
