/*
 * The checking and browsing view of a grouped picture list. PictureListFactory returns
 * CloudPictureList as one, after installing the PictureListener that decides what is checked and
 * checkable.
 */
package com.cmcm.cloud.engine.picturecache;

import com.cmcm.cloud.core.picture.model.Picture;

import java.util.List;

public interface PictureListProvider
{
    PictureListener getListener();

    void setListener(PictureListener listener);

    /**
     * groupIndex selects a group in getGroups order.
     */
    CheckState getGroupState(int groupIndex);

    void setCheckState(CheckState state);

    CheckState getCheckState();

    void setGroupCheckState(CheckState state, int groupIndex);

    /**
     * pictureIndex selects a picture within that group's pictures list.
     */
    void setPictureChecked(boolean checked, int groupIndex, int pictureIndex);

    /**
     * Addresses a picture by its cloud id instead of its position in the groups.
     */
    void setPictureCheckedById(boolean checked, long pictureId);

    boolean isPictureChecked(int groupIndex, int pictureIndex);

    boolean isChecked(Picture picture);

    long getGroupCheckedSize(int groupIndex);

    Picture getPicture(int groupIndex, int pictureIndex);

    boolean isCheckable(Picture picture);

    int getGroupChecked(int groupIndex);

    int getGroupTotal(int groupIndex);

    List getGroups();

    long getCheckedSize();

    int getCheckedCount();

    int getTotalCount();

    PictureQuery buildDataSelection();
}
