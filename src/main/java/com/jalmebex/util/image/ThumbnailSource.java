package com.jalmebex.util.image;

import android.graphics.Bitmap;

/** A loaded thumbnail, the value of QuickApp.imageCache. */
public class ThumbnailSource {
    public final Bitmap bitmap;

    public ThumbnailSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
