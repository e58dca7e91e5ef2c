/*
 * Hands out the one shared CloudPictureList after installing a new ModeListener for the requested
 * mode. Each call therefore starts with an empty checked set. ModeListener records checks by
 * picture id and asks PictureRestoreState whether restore mode may check a picture.
 */
package com.cmcm.cloud.engine.task.picturecache;

import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picture.cache.CloudPictureList;
import com.cmcm.cloud.engine.picture.cache.PictureRestoreState;
import com.cmcm.cloud.engine.picturecache.PictureListProvider;
import com.cmcm.cloud.engine.picturecache.PictureListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Gives the cloud list for a mode (5 browse, 2 restore, 4 delete) with that mode's check store.
 */
public class PictureListFactory
{
    private static PictureListFactory instance;

    public static synchronized PictureListFactory getInstance()
    {
        if (instance == null)
            instance = new PictureListFactory();
        return instance;
    }

    public PictureListProvider getProvider(int mode)
    {
        CloudPictureList list = CloudPictureList.getInstance();
        // The list is a singleton, so a provider returned by an earlier call is this same object.
        list.setListener(new ModeListener(mode));
        return list;
    }

    /**
     * Restore mode starts all checked and can check only pictures not on the device.
     */
    static class ModeListener implements PictureListener
    {
        final int mode;
        /**
         * Holds ids rather than Picture objects, which define no equals of their own, so a picture
         * reloaded as a new object with the same id still matches.
         */
        final Set checkedIds = Collections.synchronizedSet(new HashSet());

        ModeListener(int mode)
        {
            this.mode = mode;
        }

        @Override
        public void setChecked(Picture picture, boolean checked)
        {
            // Unchecking removes the id, and so does checking a picture that cannot be checked, so
            // such a picture never ends up checked.
            if (checked && isCheckable(picture))
                checkedIds.add(Long.valueOf(picture.getId()));
            else
                checkedIds.remove(Long.valueOf(picture.getId()));
        }

        @Override
        public boolean isChecked(Picture picture)
        {
            return checkedIds.contains(Long.valueOf(picture.getId()));
        }

        @Override
        public boolean isCheckable(Picture picture)
        {
            // Every mode but 2 allows all pictures; mode 2 blocks those whose local file exists.
            return mode != 2 || !PictureRestoreState.getInstance().isRestored(picture);
        }

        @Override
        public boolean isDefaultChecked()
        {
            // Only mode 2 reports default checked; the id set itself stays empty until setChecked
            // is called.
            return mode == 2;
        }
    }
}
