package com.jalmebex.cache;

import java.io.File;

// One media file of a folder.
public class MediaItem {
    public int id;
    public int index;
    public char type;
    private final String path;

    // id is the MediaStore id, -1 when the file is not known to it.
    public MediaItem(File file, char type, int id) {
        this.path = file.getPath();
        this.type = type;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    // Items of the same path and type are the same file, whichever load made them.
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && ((MediaItem) o).type == type && ((MediaItem) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + type;
    }
}
