package com.jalmebex.cmbackup.backup;

import java.util.List;

/**
 * Told of cloud pictures added, loaded and removed or changed; category is a
 * BackupPictureMonitor TYPE_. Calls may come from a worker thread.
 */
public interface PictureChangeListener {
    void onPicturesAdded(int category, List pictures);

    void onPicturesLoaded(int category, int index, List pictures);

    void onPicturesRemoved(int category, List pictures);
}
