package com.jalmebex.PicFolder;

import android.app.Application;
import android.content.Context;

/**
 * The application. getInstance() is set in onCreate; getApp(), getAppContext() and getContext()
 * give the same object.
 */
public class QuickApp extends Application {
    public static PathConfig pathConfig = new PathConfig();
    private static QuickApp instance;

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
