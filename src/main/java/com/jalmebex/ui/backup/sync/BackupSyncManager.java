package com.jalmebex.ui.backup.sync;

import com.jalmebex.models.folder.FolderInfo;

/** Which folder the user is looking at, for the backup to take first. */
public class BackupSyncManager {
    private static final BackupSyncManager instance = new BackupSyncManager();
    private FolderInfo currentFolder;

    public static BackupSyncManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentFolder(FolderInfo folder) {
        currentFolder = folder;
    }
}
