package com.jalmebex.models.folder;

import android.net.Uri;

import com.jalmebex.cache.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * One folder opened in the browser, or a group of recent photos, with its media items. options
 * packs flags, sort field and sort order as MediaEntry.packOptions does.
 */
public class FolderInfo extends File {
    public List items = new ArrayList();
    public int options;
    public int cachedPosition = -1;
    public int currentIndex = -1;
    // 2 camera folder, otherwise 0.
    public int type;

    public FolderInfo(String path, int type) {
        super(path);
        this.type = type;
    }

    public int getCount() {
        return items.size();
    }

    public int getFlags() {
        return options >>> 16;
    }

    public int getSortField() {
        return options >> 8 & 0xff;
    }

    public int getSortOrder() {
        return options & 0xff;
    }

    /** A .nomedia file hides the folder; withParents also looks in the folders above. */
    public boolean isHidden(boolean withParents) {
        for (File dir = this; dir != null; dir = withParents ? dir.getParentFile() : null) {
            if (new File(dir, ".nomedia").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the items in display order and returns them: field 0 by date, newest first, any other
     * field by name; order 1 reverses it.
     */
    public List getSortedItems() {
        final boolean byDate = getSortField() == 0;
        // Each file's time is read once, not at every comparison.
        final HashMap times = new HashMap();
        for (int i = 0; byDate && i < items.size(); i++) {
            times.put(items.get(i), new File(((MediaItem) items.get(i)).getPath()).lastModified());
        }
        Collections.sort(items, new Comparator() {
            public int compare(Object a, Object b) {
                File f1 = new File(((MediaItem) a).getPath());
                File f2 = new File(((MediaItem) b).getPath());
                return byDate ? ((Long) times.get(b)).compareTo((Long) times.get(a)) : f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        if (getSortOrder() == 1) {
            Collections.reverse(items);
        }
        removeItems(Collections.EMPTY_LIST);
        return items;
    }

    /** The item's file uri, or the folder's own for an index out of range. */
    public Uri getUri(int index) {
        return Uri.fromFile(index >= 0 && index < items.size() ? new File(((MediaItem) items.get(index)).getPath()) : this);
    }

    public int indexOf(String path, char type) {
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = (MediaItem) items.get(i);
            if (item.type == type && item.getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    public void add(MediaItem item) {
        item.index = items.size();
        items.add(item);
    }

    /** Takes the items out and renumbers the rest. */
    public void removeItems(Collection removed) {
        List rest = new ArrayList(items);
        rest.removeAll(removed);
        items.clear();
        for (Object item : rest) {
            add((MediaItem) item);
        }
    }

    public void release() {
        items.clear();
        currentIndex = -1;
    }
}
