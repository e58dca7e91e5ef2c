package com.jalmebex.ui.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * How a browser was asked to pick, and the folders last browsed and picked.
 */
public class BrowseState {
    public static Uri pickedFolderUri;
    public static Uri lastFolderUri;

    /** 0 browse, 1 pick one file, 2 pick a folder (type "resource/folder"), 5 pick several files. */
    public static int getPickMode(Intent intent) {
        String action = intent.getAction();
        if (!Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            return 0;
        }
        if ("resource/folder".equals(intent.getType())) {
            return 2;
        }
        return intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) ? 5 : 1;
    }
}
