package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimPopupMenu;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The title's back button, menu button (opens the popup menu, made once) and select-all check.
 */
final class TitleClickListener implements View.OnClickListener {
    private final PhotoCloudTimeLineActivity a;

    TitleClickListener(PhotoCloudTimeLineActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            a.onBackPressed();
        } else if (id == R.id.title_menu) {
            if (a.cloudPhotoSource == null) {
                a.cloudPhotoSource = new PhotoTrimPopupMenu(a, a.messageHandler);
            }
            a.cloudPhotoSource.show(a.mTitleView.getImgBtnMenu());
        } else if (id == R.id.title_check && a.timeLineAdapter != null) {
            a.timeLineAdapter.toggleAllCheck();
            a.refreshTitleAndCheck();
        }
    }
}
