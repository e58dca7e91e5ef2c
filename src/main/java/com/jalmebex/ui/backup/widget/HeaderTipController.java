package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.view.View;

/**
 * Shows the header tip's link to more free space; a click on it goes to the page's click
 * listener, tagged "view_tag_dialog_success_redirect".
 */
public class HeaderTipController {
    private final Activity activity;
    private View.OnClickListener listener;
    private HeaderTipView headerView;

    public HeaderTipController(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setHeaderView(HeaderTipView headerView) {
        this.headerView = headerView;
    }

    public void refresh() {
        if (headerView != null && !activity.isFinishing()) {
            headerView.refresh();
            headerView.setAction(listener);
        }
    }

    public void release() {
        if (headerView != null) {
            headerView.setAction(null);
        }
        headerView = null;
        listener = null;
    }
}
