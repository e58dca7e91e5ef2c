/*
 * Holds the gallery's process-wide services as static fields. The path, entry, URI and task
 * helpers exist from class load. onCreate records the instance and screen width, then builds the
 * image loader, image cache, media queue, scanner and disk thumbnail cache. Code that reads those
 * later fields before onCreate runs finds null.
 */
package com.jalmebex.PicFolder;

import android.app.Application;
import android.content.Context;

import com.jalmebex.cache.EntryCache;
import com.jalmebex.cache.ImageCache;
import com.jalmebex.cache.ImageLoader;
import com.jalmebex.cache.MediaEntry;
import com.jalmebex.cache.MediaQueue;
import com.jalmebex.cache.MediaScanner;
import com.jalmebex.cache.TaskQueue;
import com.jalmebex.cache.ThumbnailCache;
import com.jalmebex.cache.UriResolver;
import com.jalmebex.util.storage.StoragePaths;

import java.io.File;

/**
 * The application. getInstance() is set in onCreate; getApp(), getAppContext() and getContext()
 * give the same object.
 */
public class QuickApp extends Application {
    private static QuickApp instance;
    public static final StoragePaths pathConfig = new StoragePaths();
    public static final EntryCache entryCache = new EntryCache();
    public static final UriResolver uriResolver = new UriResolver();
    public static final TaskQueue taskQueue = new TaskQueue();
    // The virtual cloud folder (kind 3), kept at index 1 of the folder list; null when absent.
    public static MediaEntry cloudEntry;
    public static ImageLoader imageLoader;
    public static ImageCache imageCache;
    public static MediaQueue mediaQueue;
    public static MediaScanner mediaScanner;
    public static ThumbnailCache thumbnailCache;
    public static boolean storageReady;
    // In pixels.
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance, getApp, getAppContext and getContext all return null until this line runs.
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        imageLoader = new ImageLoader();
        imageCache = new ImageCache();
        // The thumbnail cell is a quarter of the screen width. A 1080-pixel screen gives 270-pixel
        // cells, and ImageLoader.decodeFile divides by this value to pick a sample size.
        mediaQueue = new MediaQueue(screenWidth / 4);
        mediaScanner = new MediaScanner();
        thumbnailCache = new ThumbnailCache(new File(getCacheDir(), "thumbnails"));
    }

    public static QuickApp getInstance() {
        return instance;
    }

    public static QuickApp getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
