package com.jalmebex.models;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.MediaDatabase;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;
import com.jalmebex.util.file.PathUtil;

import java.io.File;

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
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return null;
        }
        FolderInfo folder = new FolderInfo(path, QuickApp.pathConfig.getPathType(path));
        folder.options = MediaDatabase.getInstance(QuickApp.getInstance()).loadOptions(path);
        for (File file : files) {
            char type = file.isFile() ? PathUtil.getMediaType(file.getName()) : '\0';
            if (type != '\0') {
                folder.add(new MediaItem(file, type, -1));
            }
        }
        return folder;
    }
}
