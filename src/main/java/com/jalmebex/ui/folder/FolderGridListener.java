/*
 * Serves the folder grid from the browser's sortedEntries, with each position indexing that list
 * directly. Thumbnails come from the shared image cache. On a miss, a load is queued through a
 * FolderDataCallback bound to the same browser. Taps either edit browser.selectedItems or launch a
 * viewer, and long presses switch the activity into selection mode first.
 */
package com.jalmebex.ui.folder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.DataCallback;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.ui.view.ItemSource;
import com.jalmebex.util.image.ThumbnailSource;

import java.io.File;

/**
 * The grid's item source: the browser's sorted entries and their thumbnails. A tap toggles the
 * item in multi-select, otherwise opens it in a viewer; a long press starts selection mode.
 */
class FolderGridListener implements ItemSource {
    final FolderBrowser browser;
    private final DataCallback callback;

    FolderGridListener(FolderBrowser browser) {
        this.browser = browser;
        this.callback = new FolderDataCallback(browser);
    }

    private MediaItem item(int position) {
        return (MediaItem) browser.sortedEntries.get(position);
    }

    public int getCount() {
        // Before any entries are set, the grid sees zero items and draws nothing.
        return browser.sortedEntries == null ? 0 : browser.sortedEntries.size();
    }

    public Bitmap getThumbnail(int position, boolean load) {
        ThumbnailSource thumbnail = QuickApp.imageCache.get(item(position));
        // The grid passes load as false while its loading is stopped, so a missing thumbnail then
        // draws as an empty cell and no load is queued.
        if (thumbnail == null && load) {
            QuickApp.imageLoader.load(item(position), false, callback);
        }
        return thumbnail == null ? null : thumbnail.bitmap;
    }

    public boolean isSelected(int position) {
        return browser.selectedItems.contains(item(position));
    }

    public void onItemClick(int position) {
        MediaItem item = item(position);
        if (browser.gridView.multiSelect) {
            // remove returns false when the item was not selected, so one call both deselects a
            // selected item and, via add, selects an unselected one.
            if (!browser.selectedItems.remove(item)) {
                browser.selectedItems.add(item);
            }
            browser.checkSelection();
            browser.gridView.refresh();
            return;
        }
        // The folder's current index is recorded before the viewer starts, so it points at the
        // tapped item even if the launch fails.
        browser.folder.currentIndex = item.index;
        Uri uri = UriUtil.toContentUri(Uri.fromFile(new File(item.getPath())), item.type);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, item.type == 'V' ? "video/*" : "image/*");
        try {
            // In pick mode the viewer is started for a result with request code 2; otherwise it is
            // a plain launch.
            if (browser.pickMode != 0) {
                browser.activity.startActivityForResult(view, 2);
            } else {
                browser.activity.startActivity(view);
            }
        } catch (ActivityNotFoundException e) {
            // No viewer installed: the tap does nothing.
        }
    }

    public void onItemLongClick(int position) {
        if (!browser.gridView.multiSelect) {
            // Selection mode is entered only if it is off, and the press is then handled as a tap,
            // so the pressed item is toggled when multi-select is on.
            browser.activity.setSelectionMode(true);
        }
        onItemClick(position);
    }

    public void onSourceChanged() {
        // The title is refreshed only once entries have been set.
        if (browser.entries != null) {
            browser.updateTitle();
        }
    }
}
