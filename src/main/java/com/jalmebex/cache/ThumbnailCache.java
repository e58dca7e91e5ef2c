package com.jalmebex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails kept on disk, one JPEG per media file, named by the hash of its path.
 */
public class ThumbnailCache {
    private final File dir;

    public ThumbnailCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File fileOf(String path) {
        return new File(dir, Integer.toHexString(path.hashCode()) + ".jpg");
    }

    /** null when missing or older than the media file. */
    public Bitmap get(String path) {
        File file = fileOf(path);
        return file.lastModified() < new File(path).lastModified() ? null : BitmapFactory.decodeFile(file.getPath());
    }

    public void put(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(fileOf(path));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            fileOf(path).delete();
        }
    }

    public void remove(String path) {
        fileOf(path).delete();
    }
}
