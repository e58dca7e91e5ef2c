package com.jalmebex.cmbackup.cache;

import com.cmcm.cloud.core.picture.model.Picture;

/**
 * One place of the image ring: the picture it holds and the loader of its bitmap.
 */
public class ImageSlot {
    public Picture picture;
    public SlotLoader loader;
}
