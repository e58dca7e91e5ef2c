package com.jalmebex.ui.panel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel laid over a parent view. The view is created on the first attach and kept for later
 * ones; dismiss takes it off the parent and closes the screen it was shown on.
 */
public abstract class BasePanel {
    protected Context context;
    private int width;
    private int height;
    private View view;
    private ViewGroup parent;

    public BasePanel(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public Context getContext() {
        return context;
    }

    public boolean isAttached() {
        return parent != null;
    }

    public void attachTo(View parent) {
        if (view == null) {
            view = createView();
        }
        this.parent = (ViewGroup) parent;
        this.parent.addView(view, new ViewGroup.LayoutParams(width, height));
        onShow();
    }

    public void dismiss() {
        if (parent != null) {
            parent.removeView(view);
            parent = null;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    protected void onShow() {
    }

    protected abstract View createView();
}
