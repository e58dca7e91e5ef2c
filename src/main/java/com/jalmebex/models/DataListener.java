package com.jalmebex.models;

import com.jalmebex.models.folder.FolderInfo;

import java.util.List;

/**
 * Results of MediaStorage.load, delivered on its worker thread.
 */
public interface DataListener {
    void onGroupResult(FolderInfo group);

    void onFolderResult(List folders);
}
