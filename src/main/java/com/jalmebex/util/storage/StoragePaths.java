package com.jalmebex.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

// Storage roots and the kind of a folder path.
public class StoragePaths {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public String[] getPrefixes() {
        return new String[] {Environment.getExternalStorageDirectory().getPath()};
    }

    // 2 for a camera folder (DCIM/Camera or DCIM/100*), else 0.
    public int getPathType(String dir) {
        File f = new File(dir);
        File parent = f.getParentFile();
        String name = f.getName();
        boolean camera = parent != null && parent.getName().equalsIgnoreCase("DCIM")
                && (name.equalsIgnoreCase("Camera") || name.startsWith("100"));
        return camera ? 2 : 0;
    }
}
