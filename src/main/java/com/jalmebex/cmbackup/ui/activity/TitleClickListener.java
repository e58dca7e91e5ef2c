/*
 * Dispatches title-bar clicks to the page by view id. The popup menu is built on first use with
 * the page's message handler, so its choices reach the page's mode handling, and it is kept on the
 * page for later clicks.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimPopupMenu;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The title's back button, menu button (opens the popup menu, made once) and select-all check.
 */
final class TitleClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity activity;

    TitleClickListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            activity.onBackPressed();
        } else if (id == R.id.title_menu) {
            if (activity.popupMenu == null) {
                activity.popupMenu = new PhotoTrimPopupMenu(activity, activity.messageHandler);
            }
            activity.popupMenu.show(activity.mTitleView.getImgBtnMenu());
        } else if (id == R.id.title_check && activity.timeLineAdapter != null) {
            activity.timeLineAdapter.toggleAllCheck();
            activity.refreshTitleAndCheck();
        }
    }
}
