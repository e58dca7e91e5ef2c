/*
 * Keeps a list of PictureChangeListeners and tells them of pictures added or removed. refresh()
 * compares the loaded cloud picture list with the server's list and reports the missing ones,
 * while BackupManager uses findLoaded and the notify methods after its uploads and deletes.
 * Listener calls run on the caller's thread.
 */
package com.jalmebex.cmbackup.backup;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picture.cache.CloudPictureList;
import com.cmcm.cloud.engine.picturecache.PictureGroup;
import com.jalmebex.ui.backup.util.CloudScanManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of cloud pictures added, changed and removed.
 */
public class BackupPictureMonitor {
    /**
     * Category codes for listeners; this class sends only TYPE_ADD and TYPE_REMOVE.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_CHANGE = 2;
    public static final int TYPE_REMOVE = 3;

    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final BackupPictureMonitor instance = new BackupPictureMonitor();
    private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static BackupPictureMonitor getInstance() {
        return instance;
    }

    public void register(PictureChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(PictureChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Compares the loaded cloud list with the cloud server and reports the loaded pictures the
     * server no longer has as removed.
     */
    public void refresh() {
        // The flag is cleared in finally, so a failed server list doesn't leave scanning set.
        CloudScanManager.getInstance().setScanning(true);
        try {
            Set ids = new HashSet();
            for (CloudServer.Photo photo : CloudServer.getInstance().list()) {
                ids.add(Long.valueOf(photo.id));
            }
            // With in false this picks the loaded pictures the server did not list: loaded ids 1,
            // 2, 3 against server ids 1, 3 gives picture 2.
            List gone = findLoaded(ids, false);
            if (!gone.isEmpty()) {
                notifyRemoved(gone);
            }
        } finally {
            CloudScanManager.getInstance().setScanning(false);
        }
    }

    /**
     * The loaded pictures of the cloud list whose ids are in the set, or with in false, are not.
     */
    static List findLoaded(Set ids, boolean in) {
        List found = new ArrayList();
        List groups = CloudPictureList.getInstance().getGroups();
        // A null group list or picture list is skipped, not an error.
        for (int g = 0; groups != null && g < groups.size(); g++) {
            List pictures = ((PictureGroup) groups.get(g)).getPictures();
            for (int p = 0; pictures != null && p < pictures.size(); p++) {
                Picture picture = (Picture) pictures.get(p);
                // Ids are boxed to Long to match the set's entries; a picture matches when its
                // membership equals in.
                if (ids.contains(Long.valueOf(picture.getId())) == in) {
                    found.add(picture);
                }
            }
        }
        return found;
    }

    void notifyAdded(List pictures) {
        for (Object listener : listeners) {
            ((PictureChangeListener) listener).onPicturesAdded(TYPE_ADD, pictures);
        }
    }

    void notifyRemoved(List pictures) {
        for (Object listener : listeners) {
            ((PictureChangeListener) listener).onPicturesRemoved(TYPE_REMOVE, pictures);
        }
    }
}
