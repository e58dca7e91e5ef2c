/*
 * Builds the tip in code: a status line and a hidden action line stacked with 8 dp padding.
 * refresh rereads the auto backup flag from BackupManager and must be called again after that flag
 * changes. setAction is package-private and shows the link only while a listener is set.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.cmbackup.backup.BackupManager;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The tip above the timeline: whether auto backup is on, and an optional link set by
 * HeaderTipController.
 */
public class HeaderTipView extends LinearLayout {
    private final TextView status;
    final TextView action;

    public HeaderTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 8 dp converted to pixels and truncated: at density 2.75 that is 22 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        status = new TextView(context);
        addView(status);
        action = new TextView(context);
        action.setVisibility(GONE);
        addView(action);
        refresh();
    }

    public void refresh() {
        boolean on = BackupManager.getInstance(getContext()).isAutoBackupEnabled();
        // The status reads as the timeline_auto_backup label followed by ": ON" or ": OFF".
        status.setText(getContext().getString(R.string.timeline_auto_backup) + ": " + (on ? "ON" : "OFF"));
    }

    void setAction(View.OnClickListener listener) {
        action.setText(R.string.timeline_header_tip);
        action.setTag("view_tag_dialog_success_redirect");
        action.setOnClickListener(listener);
        // A null listener hides the line with GONE, although its text and tag stay set.
        action.setVisibility(listener == null ? GONE : VISIBLE);
    }
}
