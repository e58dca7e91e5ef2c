/*
 * Forwards the action helper's delete, share and upload choices to the folder browser. Upload
 * checks the account's sign-in state first.
 */
package com.jalmebex.ui.folder;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.ui.backup.login.UserLoginActivity;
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

    /**
     * Signed out, the sign-in page comes first; its result (request 5) starts the upload.
     */
    public void onUpload() {
        if (AccountManager.getInstance().isLoggedIn()) {
            browser.uploadSelected();
        } else {
            // Request code 5 has to match the activity's result handling, which is outside this
            // listener.
            browser.activity.startActivityForResult(new Intent(browser.activity, UserLoginActivity.class), 5);
        }
    }
}
