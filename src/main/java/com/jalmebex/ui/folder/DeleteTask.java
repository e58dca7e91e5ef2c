/*
 * Deletes each selected file on a background thread while a horizontal progress dialog counts
 * every item tried. start() shows the dialog and then starts the thread. run() drops each deleted
 * file's queued load and thumbnail and collects the item. It then goes back to the UI thread to
 * close the dialog and remove the collected items from the browser.
 */
package com.jalmebex.ui.folder;

import android.app.ProgressDialog;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.cache.MediaQueue;
import com.jalmebex.cache.ThumbnailCache;
import com.jalmebex.ui.activity.FolderActivity;

import java.io.File;
import java.util.HashSet;
import java.util.List;

/**
 * Deletes the selected files on a worker thread under a progress dialog, drops their thumbnails
 * and queued loads, then takes them out of the browser.
 */
class DeleteTask implements Runnable {
    private final FolderBrowser browser;
    private final FolderActivity host;
    private final HashSet selection;
    private final ThumbnailCache thumbnailCache;
    private final MediaQueue mediaQueue;
    private final List deleted;
    private final ProgressDialog dialog;

    DeleteTask(FolderBrowser browser, FolderActivity host, String title, int count, HashSet selection,
            ThumbnailCache thumbnailCache, MediaQueue mediaQueue, List deleted) {
        this.browser = browser;
        this.host = host;
        this.selection = selection;
        this.thumbnailCache = thumbnailCache;
        this.mediaQueue = mediaQueue;
        this.deleted = deleted;
        dialog = new ProgressDialog(host);
        dialog.setTitle(title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar's maximum is the count passed in, and one step is added per item in the
        // selection, whether or not its delete succeeded.
        dialog.setMax(count);
    }

    void start() {
        dialog.show();
        new Thread(this, "DeleteTask").start();
    }

    public void run() {
        for (Object o : selection) {
            MediaItem item = (MediaItem) o;
            // Only files that File.delete removes are dropped from the queue and cache and added
            // to the list, so a file that failed to delete stays in the browser.
            if (new File(item.getPath()).delete()) {
                mediaQueue.remove(item);
                thumbnailCache.remove(item.getPath());
                deleted.add(item);
            }
            // The dialog is a view, so each progress step is posted to the UI thread rather than
            // set from this worker.
            host.runOnUiThread(new Runnable() {
                public void run() {
                    dialog.incrementProgressBy(1);
                }
            });
        }
        // This is posted after every per-item step, so the dialog closes and the browser gets the
        // full deleted list only once the loop has finished.
        host.runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                browser.removeItems(deleted);
                browser.checkSelection();
            }
        });
    }
}
