package com.jalmebex.cmbackup.ui.timeline;

import android.view.View;

import com.cmcm.cloud.engine.picturecache.PictureListProvider;

/**
 * Told of a tap on a photo: the list it is in, its flat index over all groups, and its view.
 */
public interface OnPhotoClickListener {
    void onItemClick(PictureListProvider provider, int flatIndex, View view);
}
