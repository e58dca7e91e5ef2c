package com.jalmebex.ui.folder;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalmebex.PicFolder.QuickApp;

public class UriUtil {
    /** The MediaStore content uri of a file uri ('V' a video, else an image), or the file uri when unknown. */
    public static Uri toContentUri(Uri file, char type) {
        Uri base = type == 'V' ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = QuickApp.getInstance().getContentResolver().query(base, new String[] {"_id"}, "_data = ?",
                new String[] {file.getPath()}, null);
        if (cursor == null) {
            return file;
        }
        try {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(base, cursor.getLong(0)) : file;
        } finally {
            cursor.close();
        }
    }
}
