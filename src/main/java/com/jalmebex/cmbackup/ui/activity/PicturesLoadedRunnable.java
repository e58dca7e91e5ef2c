package com.jalmebex.cmbackup.ui.activity;

import java.util.List;

/**
 * A loaded page of pictures is added like new pictures; index is where the page starts.
 */
final class PicturesLoadedRunnable extends PicturesAddedRunnable {
    PicturesLoadedRunnable(PhotoCloudTimeLineActivity activity, int index, List pictures) {
        super(activity, index, pictures);
    }
}
