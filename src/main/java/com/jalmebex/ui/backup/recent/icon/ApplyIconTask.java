/*
 * Runs on the handler given to loadIconInto and applies one load result to the callback's image
 * and text views.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.graphics.drawable.Drawable;

import com.kuaitu.suishou.kankslagdsgecm.R;

class ApplyIconTask implements Runnable {

    final ViewIconCallback callback;
    final Drawable drawable;
    final AppInfo info;

    ApplyIconTask(ViewIconCallback callback, Drawable drawable, AppInfo info) {
        this.callback = callback;
        this.drawable = drawable;
        this.info = info;
    }

    public void run() {
        // A missing drawable or AppInfo shows the default head image with the fallback text.
        // Otherwise the drawable is set and the label is shown, or the fallback text when the
        // label is empty.
        if (this.drawable == null || info == null) {
            this.callback.imageView.setImageResource(R.drawable.recent_full_panel_list_item_iv_head_default);
            this.callback.textView.setText(this.callback.path);
        } else {
            this.callback.imageView.setImageDrawable(this.drawable);
            if ("".equals(info.label))
                this.callback.textView.setText(this.callback.path);
            else
                this.callback.textView.setText(info.label);
        }
    }
}
