/*
 * A two-state image view that swaps between the same blue all-check and not-check images that
 * CheckView uses by default; a new view starts unchecked.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * A photo's check mark: the checked or the unchecked image.
 */
public class CheckedImage extends ImageView {
    public CheckedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setImageResource(checked ? R.drawable.photostrim_tag_blue_all_check : R.drawable.photostrim_tag_blue_not_check);
    }
}
