package com.jalmebex.models;

import android.content.Context;
import android.os.Environment;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The recent photos: every folder under the storage root that holds media, and the photos and
 * videos of the newest local day among them.
 */
public class MediaStorage {
    public MediaStorage(Context context) {
    }

    /**
     * Scans off the main thread; the listener always gets both results, the group never null. The
     * result is also kept in RecentModel for the next panel to show at once.
     */
    public void load(final DataListener listener) {
        new Thread(new Runnable() {
            public void run() {
                List folders = scan();
                FolderInfo group = newestDay(folders);
                // The model keeps its own list: a browser that shows the group empties it on close.
                FolderInfo cached = new FolderInfo(group.getPath(), 0);
                cached.items = new ArrayList(group.items);
                RecentModel.getInstance().setResult(cached, folders);
                listener.onGroupResult(group);
                listener.onFolderResult(folders);
            }
        }, "MediaStorage").start();
    }

    /** Folders holding media, the newest first (by their newest file). */
    public static List scan() {
        List folders = new ArrayList();
        collect(Environment.getExternalStorageDirectory(), folders);
        final HashMap times = new HashMap();
        for (Object folder : folders) {
            times.put(folder, newest((FolderInfo) folder));
        }
        Collections.sort(folders, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Long) times.get(b)).compareTo((Long) times.get(a));
            }
        });
        return folders;
    }

    private static void collect(File dir, List folders) {
        FolderInfo folder = new FolderLoader(dir.getPath()).load();
        if (folder == null) {
            return;
        }
        if (folder.getCount() > 0) {
            folder.getSortedItems();
            folders.add(folder);
        }
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                collect(file, folders);
            }
        }
    }

    private static long newest(FolderInfo folder) {
        long newest = 0;
        for (Object item : folder.items) {
            newest = Math.max(newest, new File(((MediaItem) item).getPath()).lastModified());
        }
        return newest;
    }

    /** A group named by the newest local day (yyyy-MM-dd) with that day's items, newest first. */
    private static FolderInfo newestDay(List folders) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String day = folders.isEmpty() ? "" : format.format(new Date(newest((FolderInfo) folders.get(0))));
        List items = new ArrayList();
        for (Object folder : folders) {
            for (Object o : ((FolderInfo) folder).items) {
                MediaItem item = (MediaItem) o;
                if (day.equals(format.format(new Date(new File(item.getPath()).lastModified())))) {
                    items.add(new MediaItem(new File(item.getPath()), item.type, item.id));
                }
            }
        }
        FolderInfo group = new FolderInfo(day, 0);
        group.items = items;
        group.getSortedItems();
        return group;
    }
}
