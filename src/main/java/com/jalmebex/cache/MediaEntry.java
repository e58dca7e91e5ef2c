package com.jalmebex.cache;

import android.os.Environment;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.file.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// One folder of the gallery: its media items, subfolders, sort keys and persisted flags.
public class MediaEntry extends File {
    public static String BASE_PATH = Environment.getExternalStorageDirectory().getPath();
    // Sort key: minus the newest media time in seconds, so ascending order is newest first.
    public int order;
    // 2 camera folder, 3 virtual entry (not on disk), otherwise 0.
    public int kind;
    // Persisted per folder; the low two bits are the pin state (see getState).
    public int flags;
    // Index of the opened item; -1 is the folder itself.
    public int current = -1;
    public List children;
    // Loaded items, or null when unloaded; count survives unloading.
    List items;
    int count;
    // The folder's modification time when it was last read.
    long scanned;

    // kind -1 (or 0) derives the kind from the path.
    public MediaEntry(File parent, String name, int kind) {
        this(new File(parent, name).getPath(), kind);
    }

    public MediaEntry(String path, int kind) {
        super(path);
        this.kind = kind > 0 ? kind : QuickApp.pathConfig.getPathType(getPath());
    }

    public static int packOptions(int flags, int sortField, int sortOrder) {
        return flags << 16 | sortField << 8 | sortOrder;
    }

    public int itemCount() {
        return items != null ? items.size() : count;
    }

    public int childCount() {
        return children == null ? 0 : children.size();
    }

    // 1 pinned, 2 unpinned, 0 default (camera folders count as pinned).
    public int getState() {
        return flags & 3;
    }

    // Level 1 compares the path, 2 also the item count, 4 also the cover (first item).
    public boolean isSame(MediaEntry e, int level) {
        return e != null && getPath().equals(e.getPath()) && (level < 2 || itemCount() == e.itemCount())
                && (level < 4 || String.valueOf(getItemPath(0)).equals(String.valueOf(e.getItemPath(0))));
    }

    public void unload() {
        count = itemCount();
        items = null;
    }

    public void recycle() {
        unload();
        children = null;
        current = -1;
    }

    // Re-reads the folder's media from disk.
    public void update() {
        items = null;
        load();
    }

    public boolean isEmpty() {
        return itemCount() == 0 && childCount() == 0;
    }

    // Gone from disk, or with deep also empty; virtual entries stay.
    public boolean isInvalid(boolean deep) {
        return kind != 3 && (!isDirectory() || deep && isEmpty());
    }

    public boolean isDirty() {
        return lastModified() != scanned;
    }

    public void copyFrom(MediaEntry src, boolean rebase) {
        flags = src.flags;
        order = src.order;
        current = src.current;
        scanned = src.scanned;
        count = src.itemCount();
        items = src.items;
        if (rebase && items != null) {
            ArrayList list = new ArrayList();
            for (Object o : src.items) {
                MediaItem old = (MediaItem) o;
                add(list, new MediaItem(new File(this, new File(old.getPath()).getName()), old.type, old.id));
            }
            items = list;
        }
    }

    public String getItemPath(int i) {
        List list = load();
        return i >= 0 && i < list.size() ? ((MediaItem) list.get(i)).getPath() : null;
    }

    public int indexOf(File file, char type) {
        List list = load();
        for (int i = 0; i < list.size(); i++) {
            MediaItem item = (MediaItem) list.get(i);
            if (item.type == type && item.getPath().equals(file.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public int addItem(MediaItem item) {
        return add(load(), item);
    }

    private static int add(List list, MediaItem item) {
        item.index = list.size();
        list.add(item);
        return item.index;
    }

    void setItems(List media) {
        items = new ArrayList(media);
        long newest = 0;
        for (Object o : media) {
            newest = Math.max(newest, new File(((MediaItem) o).getPath()).lastModified());
        }
        order = (int) -(newest / 1000);
    }

    private List load() {
        if (items == null) {
            ArrayList list = new ArrayList();
            listMedia(list, null);
            items = list;
        }
        return items;
    }

    // Adds the folder's media files, sorted by name, to media and, when dirs is not null, the
    // paths of its subfolders to dirs.
    public void listMedia(List media, List dirs) {
        File[] files = listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                char type = PathUtil.getMediaType(f.getName());
                if (type != '\0' && f.isFile()) {
                    add(media, new MediaItem(f, type, -1));
                } else if (dirs != null && f.isDirectory()) {
                    dirs.add(f.getPath());
                }
            }
        }
    }
}
