package com.jalmebex.PicFolder;

import android.app.Application;
import android.content.Context;

import com.jalmebex.cache.EntryCache;
import com.jalmebex.cache.MediaEntry;
import com.jalmebex.cache.TaskQueue;
import com.jalmebex.cache.UriResolver;
import com.jalmebex.util.storage.StoragePaths;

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

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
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
