package com.jalmebex.util.storage;

import android.content.Context;

import java.io.File;

public class StoragePaths {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
