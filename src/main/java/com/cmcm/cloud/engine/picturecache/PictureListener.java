package com.cmcm.cloud.engine.picturecache;

import com.cmcm.cloud.core.picture.model.Picture;

/**
 * Keeps which pictures are checked, and says which can be checked at all.
 */
public interface PictureListener
{
    void setChecked(Picture picture, boolean checked);

    boolean isChecked(Picture picture);

    boolean isCheckable(Picture picture);

    boolean isDefaultChecked();
}
