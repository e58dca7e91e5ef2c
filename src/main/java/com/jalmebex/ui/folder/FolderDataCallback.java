/*
 * Receives finished thumbnail loads started by FolderBrowser.loadThumbnail; only while the
 * browser's state is 2 does it store the result in the image cache and redraw the grid's
 * thumbnails.
 */
package com.jalmebex.ui.folder;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.DataCallback;
import com.jalmebex.util.image.ThumbnailSource;
import com.jalmebex.util.load.LoadResult;

class FolderDataCallback implements DataCallback {
    final FolderBrowser folderBrowser;

    FolderDataCallback(FolderBrowser folderBrowser) {
        this.folderBrowser = folderBrowser;
    }

    @Override
    public void onDataLoaded(Object key, LoadResult loadResult) {
        if (folderBrowser.state == 2) {
            QuickApp.imageCache.put(key, (ThumbnailSource) loadResult.getResult());
            folderBrowser.gridView.invalidateThumbnails();
        }
    }
}
