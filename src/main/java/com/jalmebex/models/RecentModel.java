package com.jalmebex.models;

import com.jalmebex.models.folder.FolderInfo;

import java.util.List;

/**
 * The last recent-photos result of the process, for a panel to show at once. setResult holds a
 * new result, marks it not yet replayed and the media as changed.
 */
public class RecentModel {
    private static RecentModel instance = new RecentModel();
    private FolderInfo group;
    private List folders;
    private boolean loaded;
    private boolean changed;

    public static RecentModel getInstance() {
        return instance;
    }

    public synchronized void setResult(FolderInfo group, List folders) {
        this.group = group;
        this.folders = folders;
        loaded = false;
        changed = true;
    }

    public synchronized boolean hasCache() {
        return group != null || folders != null;
    }

    public synchronized FolderInfo getGroup() {
        return group;
    }

    public synchronized List getFolders() {
        return folders;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns whether the media changed since the last call, and clears it.
     */
    public synchronized boolean consumeChange() {
        boolean result = changed;
        changed = false;
        return result;
    }
}
