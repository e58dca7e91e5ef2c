package com.jalmebex.cmbackup.ui.activity;

import java.util.List;

final class PicturesRemovedRunnable implements Runnable {
    private final PhotoCloudTimeLineActivity a;
    private final int category;
    private final List pictures;

    PicturesRemovedRunnable(PhotoCloudTimeLineActivity a, int category, List pictures) {
        this.a = a;
        this.category = category;
        this.pictures = pictures;
    }

    @Override
    public void run() {
        a.onPicturesDeleted(category, pictures);
    }
}
