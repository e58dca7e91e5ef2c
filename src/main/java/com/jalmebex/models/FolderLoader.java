package com.jalmebex.models;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.MediaDatabase;
import com.jalmebex.cache.MediaEntry;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one folder from disk: its image and video files become the FolderInfo's items, with the
 * folder's stored options.
 */
public class FolderLoader {
    private final String path;

    public FolderLoader(String path) {
        this.path = path;
    }

    /** null when the path is not a folder (any more). */
    public FolderInfo load() {
        MediaEntry entry = path == null ? null : new MediaEntry(path, 0);
        if (entry == null || !entry.isDirectory()) {
            return null;
        }
        FolderInfo folder = new FolderInfo(path, entry.kind);
        folder.options = MediaDatabase.getInstance(QuickApp.getInstance()).loadOptions(path);
        List media = new ArrayList();
        entry.listMedia(media, null);
        for (Object item : media) {
            folder.add((MediaItem) item);
        }
        return folder;
    }
}
