/*
 * Forwards model callbacks to the panel. After forwarding a folder result, it calls consumeChange
 * on the RecentModel singleton so the change counts as handled.
 */
package com.jalmebex.ui.backup.recent;

import com.jalmebex.models.DataListener;
import com.jalmebex.models.RecentModel;
import com.jalmebex.models.folder.FolderInfo;

import java.util.List;

class ModelListener implements DataListener {
    final RecentFullPanel panel;

    ModelListener(RecentFullPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onGroupResult(FolderInfo group) {
        this.panel.onGroupResult(group);
    }

    @Override
    public void onFolderResult(List list) {
        this.panel.onFolderResult(list);
        // At this point the panel has only posted the result; it may not be displayed yet.
        RecentModel.getInstance().consumeChange();
    }
}
