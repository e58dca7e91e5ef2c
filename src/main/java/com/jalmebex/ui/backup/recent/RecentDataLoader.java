package com.jalmebex.ui.backup.recent;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.ImageLoader;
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
                final Bitmap bitmap = ImageLoader.decodeFile(item, 256);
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
}
