package com.jalmebex.cmbackup.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline's images: every picture in list order, and a fixed ring of slots indexed by flat
 * picture index modulo its size.
 */
public class ImageRing {
    public final ImageSlot[] slots;
    private final List pictures = new ArrayList();

    public ImageRing(int capacity) {
        slots = new ImageSlot[capacity];
    }

    public List getPictures() {
        return pictures;
    }

    public void clear() {
        pictures.clear();
    }

    /**
     * Cancels the slot's load and empties the slot.
     */
    public void release(int ringIndex) {
        ImageSlot slot = slots[ringIndex];
        if (slot != null && slot.loader != null) {
            slot.loader.cancel();
        }
        slots[ringIndex] = null;
    }
}
