/*
 * The pending list and the callback map share one lock, QuickApp.mediaQueue. load adds an item and
 * wakes the single daemon worker. run takes items from the head and decodes them outside the lock,
 * then posts each result to the main thread. There the callback is removed and is called only if
 * no cancelAll(true) has bumped the generation in the meantime. The map holds one callback per
 * item, because MediaItem equality means the same path and type.
 */
package com.jalmebex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.image.ThumbnailSource;
import com.jalmebex.util.load.LoadResult;

import java.util.HashMap;

/**
 * Loads thumbnails of the items in QuickApp.mediaQueue on one worker thread, from the thumbnail
 * cache or by decoding the file, and hands each to its callback on the main thread.
 */
public class ImageLoader implements Runnable {
    /**
     * Maps each item to its latest callback. An entry means the item is still queued, or is being
     * decoded and its result not yet handled.
     */
    private final HashMap callbacks = new HashMap();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Thread worker;
    /**
     * Bumped by cancelAll(true). A result whose starting generation differs from the current one
     * is dropped.
     */
    private int generation;

    /** Queues the item, at the head when first is true; a queued item only changes callback. */
    public void load(MediaItem item, boolean first, DataCallback callback) {
        MediaQueue queue = QuickApp.mediaQueue;
        synchronized (queue) {
            // put returns the previous callback. An item that is already waiting or decoding is
            // therefore not queued twice, and only its callback is replaced.
            if (callbacks.put(item, callback) == null) {
                if (first) {
                    queue.pending.addFirst(item);
                } else {
                    queue.pending.addLast(item);
                }
            }
            // worker is checked and set under the queue lock, so only one thread is started.
            if (worker == null) {
                worker = new Thread(this, "ImageLoader");
                worker.setDaemon(true);
                worker.start();
            }
            // Wakes the worker if it is waiting on an empty queue. It is called while holding the
            // lock, as Object.notify requires.
            queue.notify();
        }
    }

    /** Drops every queued load; with current also the result of the load under way. */
    public void cancelAll(boolean current) {
        synchronized (QuickApp.mediaQueue) {
            QuickApp.mediaQueue.pending.clear();
            callbacks.clear();
            if (current) {
                generation++;
            }
        }
    }

    public void run() {
        MediaQueue queue = QuickApp.mediaQueue;
        while (true) {
            final MediaItem item;
            final int started;
            synchronized (queue) {
                // A loop rather than an if, so that a spurious wakeup waits again instead of
                // taking from an empty list.
                while (queue.pending.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                item = (MediaItem) queue.pending.removeFirst();
                started = generation;
            }
            // Runs outside the lock, so load and cancelAll do not wait on disk reads.
            final Bitmap bitmap = decode(item, queue.cellWidth);
            main.post(new Runnable() {
                public void run() {
                    DataCallback callback;
                    synchronized (QuickApp.mediaQueue) {
                        callback = (DataCallback) callbacks.remove(item);
                        // The callback is removed even when the result is dropped, so a later load
                        // of the same item queues it again.
                        if (started != generation || bitmap == null) {
                            return;
                        }
                    }
                    // callback is null when cancelAll(false) cleared the map during decoding.
                    if (callback != null) {
                        callback.onDataLoaded(item, new LoadResult(0, new ThumbnailSource(bitmap)));
                    }
                }
            });
        }
    }

    private static Bitmap decode(MediaItem item, int size) {
        String path = item.getPath();
        // Checks the disk thumbnail cache first, keyed by path. A fresh decode is stored there for
        // later runs.
        Bitmap bitmap = QuickApp.thumbnailCache.get(path);
        if (bitmap == null) {
            bitmap = decodeFile(item, size);
            if (bitmap != null) {
                QuickApp.thumbnailCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** The item's thumbnail: a video's frame, or the image sampled down towards size. */
    public static Bitmap decodeFile(MediaItem item, int size) {
        String path = item.getPath();
        if (item.type == 'V') {
            // Type 'V' marks video. MINI_KIND asks the platform for its mini thumbnail size, so
            // size is not used here.
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and returns no bitmap, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // Divides the short side by the cell size, with a minimum of 1. A 3000x4000 photo with a
        // 270 cell gives 3000/270 = 11, which BitmapFactory may lower to a power of two.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        return BitmapFactory.decodeFile(path, options);
    }
}
