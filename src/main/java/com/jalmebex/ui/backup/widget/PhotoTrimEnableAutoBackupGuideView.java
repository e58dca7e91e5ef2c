package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.cmbackup.backup.BackupManager;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The guide shown instead of the empty timeline: a line of text and a button that turns auto
 * backup on. The button is enabled only while auto backup is off.
 */
public class PhotoTrimEnableAutoBackupGuideView extends LinearLayout {
    private final Button button;

    public PhotoTrimEnableAutoBackupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.timeline_guide_text);
        addView(text);
        button = new Button(context);
        button.setText(R.string.timeline_guide_button);
        button.setBackgroundResource(R.drawable.photostrim_tag_cloud_select_page_status_card_enable_btn_bg);
        addView(button);
        refresh();
    }

    public void setOnEnableBtnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void refresh() {
        button.setEnabled(!BackupManager.getInstance(getContext()).isAutoBackupEnabled());
    }
}
