/*
 * Keeps one CheckState and three image resource ids. Each setter stores its value and re-applies
 * the image at once, so the image always matches the latest state and ids. Callers can replace the
 * default blue tag image for any state.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * A three-state check box: shows the image set for its current CheckState.
 */
public class CheckView extends ImageView {
    private int allCheckResId = R.drawable.photostrim_tag_blue_all_check;
    private int notAllCheckResId = R.drawable.photostrim_tag_blue_not_all_check;
    private int notCheckResId = R.drawable.photostrim_tag_blue_not_check;
    /**
     * Starts unchecked, so a new view shows the not-check image.
     */
    private CheckState state = CheckState.NOT_CHECK;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the default image as soon as the view is built.
        update();
    }

    public void setCheckState(CheckState state) {
        this.state = state;
        update();
    }

    public CheckState getCheckState() {
        return state;
    }

    public void setAllCheckResId(int resId) {
        allCheckResId = resId;
        update();
    }

    public void setNotAllCheckResId(int resId) {
        notAllCheckResId = resId;
        update();
    }

    public void setNotCheckResId(int resId) {
        notCheckResId = resId;
        update();
    }

    /**
     * Only ALL_CHECK and NOT_ALL_CHECK are tested, so NOT_CHECK and a null state both show the
     * not-check image.
     */
    private void update() {
        setImageResource(state == CheckState.ALL_CHECK ? allCheckResId
                : state == CheckState.NOT_ALL_CHECK ? notAllCheckResId : notCheckResId);
    }
}
