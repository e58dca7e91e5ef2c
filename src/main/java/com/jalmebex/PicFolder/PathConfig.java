package com.jalmebex.PicFolder;

import android.os.Environment;

import java.io.File;

/**
 * Where media lives: the storage roots and the kind of a folder under them.
 */
public class PathConfig {
    /**
     * 2 for the camera folder (DCIM/Camera under a root), 0 for any other.
     */
    public int getPathType(String dir) {
        for (String prefix : getPrefixes()) {
            if (new File(prefix, "DCIM/Camera").getPath().equalsIgnoreCase(dir)) return 2;
        }
        return 0;
    }

    public String[] getPrefixes() {
        return new String[]{Environment.getExternalStorageDirectory().getPath()};
    }
}
