package com.jalmebex.ui.backup.recent;

import android.view.View;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;

/**
 * What the panel asks of its host.
 */
public interface RecentPanelListener {
    void onTakePhoto(View view);

    void onOpenPhoto(MediaItem item);

    void onOpenFolder(FolderInfo folder);
}
