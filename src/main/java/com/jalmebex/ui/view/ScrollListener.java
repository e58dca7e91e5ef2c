package com.jalmebex.ui.view;

/** Scrolling of an ImageNavigationGridView. */
public interface ScrollListener {
    void onScrollStarted();

    void onScrollStopped(int first, int last, int lastItem, int count);
}
