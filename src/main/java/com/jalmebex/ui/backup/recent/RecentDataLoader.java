package com.jalmebex.ui.backup.recent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.MediaItem;
import com.cmcm.quickpic.cache.ThumbCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails on a pool thread, keeps them in ThumbCache and posts them through the handler.
 * A view shows only the item it was last given, so a reused view drops a late thumbnail. Items
 * with no MediaStore id (-1) are not cached, as their ids are not unique.
 */
class RecentDataLoader {
    final RecentHandler handler;
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    RecentDataLoader(RecentHandler handler) {
        this.handler = handler;
    }

    void load(final ImageView view, final MediaItem item) {
        view.setTag(item);
        final ThumbCache cache = ThumbCache.get(QuickApp.getInstance());
        Bitmap cached = item.id < 0 ? null : cache.get(item.id);
        view.setImageBitmap(cached);
        if (cached != null) return;
        executor.submit(new Runnable() {
            public void run() {
                final Bitmap bitmap = decode(item);
                if (bitmap == null) return;
                if (item.id >= 0) cache.put(item.id, bitmap);
                handler.post(new Runnable() {
                    public void run() {
                        if (view.getTag() == item) view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap decode(MediaItem item) {
        if (item.type == 'V') {
            return ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(item.getPath(), options);
    }
}
