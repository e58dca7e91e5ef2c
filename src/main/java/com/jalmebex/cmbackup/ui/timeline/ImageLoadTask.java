/*
 * request picks a loader and submits the task once; run, when the loader calls it, decodes the
 * picture and stores the bitmap before messaging the adapter's handler. cancel clears requested,
 * so a later request can submit again. The volatile cancelled flag is read before and after the
 * decode, so a cancelled task neither starts decoding nor hands over its result.
 */
package com.jalmebex.cmbackup.ui.timeline;

import android.graphics.Bitmap;

import com.cmcm.cloud.core.picture.model.Picture;
import com.jalmebex.cmbackup.ImageCacheManager;
import com.jalmebex.cmbackup.cache.SlotLoader;
import com.jalmebex.ui.backup.core.PictureListLoader;
import com.jalmebex.ui.backup.util.DisplayUtils;

import java.io.File;

/**
 * Loads one thumbnail: a local file through the adapter's photo loader, a cloud copy through its
 * thumb loader. The bitmap is handed to the adapter's handler, which rebinds the photo's view.
 */
final class ImageLoadTask extends SlotLoader implements Runnable {
    private final PhotoTimeLineViewAdapter adapter;
    final Picture picture;
    private volatile Bitmap bitmap;
    private volatile boolean cancelled;
    private boolean requested;
    private PictureListLoader loader;

    ImageLoadTask(PhotoTimeLineViewAdapter adapter, Picture picture) {
        this.adapter = adapter;
        this.picture = picture;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void request() {
        // Returns early when already submitted, already loaded, the adapter is inactive or there
        // is no picture, so a loaded task is never decoded again.
        if (requested || bitmap != null || !adapter.active || picture == null) {
            return;
        }
        requested = true;
        cancelled = false;
        String path = picture.getLocalPath();
        // A local file with content goes to the photo loader; a null path, missing file or empty
        // file (length 0) uses the thumb loader, the same test ImageCacheManager.decode uses to
        // choose between file and cloud.
        loader = path != null && new File(path).length() > 0 ? adapter.photoLoader : adapter.thumbLoader;
        loader.submit(this);
    }

    @Override
    public boolean isLoaded() {
        return bitmap != null;
    }

    @Override
    public void cancel() {
        cancelled = true;
        requested = false;
        if (loader != null) {
            loader.cancel(this);
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        // Target side is a third of the screen width, at least 64: a 1080-wide screen gives 360,
        // so a 4000x3000 photo decodes at sample 8, about 500x375.
        Bitmap b = ImageCacheManager.decode(picture, Math.max(DisplayUtils.getScreenWidth(adapter.context) / 3, 64));
        // Checked again since cancel may come during the decode; the bitmap is stored before the
        // message is sent so the handler's getBitmap sees it.
        if (b != null && !cancelled) {
            bitmap = b;
            adapter.handler.sendMessage(adapter.handler.obtainMessage(0, this));
        }
    }
}
