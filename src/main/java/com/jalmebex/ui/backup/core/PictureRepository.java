package com.jalmebex.ui.backup.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The load queues shared by every timeline: one for photos read from local files, one for
 * photos fetched from the cloud.
 */
public class PictureRepository {
    private static final PictureRepository instance = new PictureRepository();
    private final List photoList = new ArrayList();
    private final List thumbList = new ArrayList();

    public static PictureRepository getInstance() {
        return instance;
    }

    public List getPhotoList() {
        return photoList;
    }

    public List getThumbList() {
        return thumbList;
    }
}
