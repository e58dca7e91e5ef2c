package com.jalmebex.cmbackup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.core.picture.model.Picture;
import com.jalmebex.cmbackup.cache.ImageRing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The timeline's image ring, and the decoding of a picture: from its local file when that exists,
 * otherwise its copy in the cloud.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;
    public final ImageRing cache = new ImageRing(48);

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * True when less than an eighth of the heap is left.
     */
    public boolean isLowMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory()) < rt.maxMemory() / 8;
    }

    public void clear() {
        for (int i = 0; i < cache.slots.length; i++) {
            cache.release(i);
        }
        cache.clear();
    }

    /**
     * The picture scaled down by a power of two to at most about maxSide pixels a side, or null
     * when it can't be read.
     */
    public static Bitmap decode(Picture picture, int maxSide) {
        try {
            File file = picture.getLocalPath() == null ? null : new File(picture.getLocalPath());
            InputStream in = file != null && file.length() > 0 ? new FileInputStream(file)
                    : CloudServer.getInstance().open(picture.getId());
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CloudServer.copy(in, out);
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
