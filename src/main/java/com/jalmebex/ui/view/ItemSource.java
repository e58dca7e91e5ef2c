package com.jalmebex.ui.view;

import android.graphics.Bitmap;

/** The item source of an ImageNavigationGridView: its items, thumbnails, selection and taps. */
public interface ItemSource {
    int getCount();

    /** The loaded thumbnail, or null (load asks for it to be loaded). */
    Bitmap getThumbnail(int position, boolean load);

    boolean isSelected(int position);

    void onItemClick(int position);

    void onItemLongClick(int position);

    /** The grid took this source, or its items changed. */
    void onSourceChanged();
}
