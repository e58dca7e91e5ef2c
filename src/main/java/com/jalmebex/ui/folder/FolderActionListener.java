package com.jalmebex.ui.folder;

import android.content.pm.ResolveInfo;

import com.jalmebex.ui.widget.action.ActionHelper;

class FolderActionListener implements ActionHelper.Listener {
    final FolderBrowser browser;

    FolderActionListener(FolderBrowser browser) {
        this.browser = browser;
    }

    public void onDelete() {
        browser.deleteSelected();
    }

    public void onShare(ResolveInfo info, String channel) {
        browser.shareTo(info, channel);
    }

    public void onUpload() {
        browser.uploadSelected();
    }
}
