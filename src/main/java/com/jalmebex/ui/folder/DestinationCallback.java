package com.jalmebex.ui.folder;

import java.util.List;

/** After a copy or move: moved items leave the browser, then selection mode ends. */
class DestinationCallback {
    final FolderBrowser browser;

    DestinationCallback(FolderBrowser browser) {
        this.browser = browser;
    }

    void onResult(boolean copy, List done) {
        if (!copy) {
            browser.removeItems(done);
        }
        browser.activity.setSelectionMode(false);
        browser.updateTitle();
    }
}
