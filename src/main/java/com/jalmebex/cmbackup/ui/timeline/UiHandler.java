/*
 * Each message's obj is the ImageLoadTask that finished; the handler runs on the main looper, so
 * every view change here happens on the main thread.
 */
package com.jalmebex.cmbackup.ui.timeline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalmebex.ui.backup.widget.RecycledBitmapDrawable;

/**
 * Gets loaded thumbnails on the main thread and puts each into the views that show its picture.
 */
final class UiHandler extends Handler {
    private final PhotoTimeLineViewAdapter adapter;

    UiHandler(PhotoTimeLineViewAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageLoadTask task = (ImageLoadTask) msg.obj;
        // A message sent before the adapter became inactive or lost its view is dropped here.
        if (adapter.active && adapter.timeLineView != null && task.getBitmap() != null) {
            bind(adapter.timeLineView, task);
        }
    }

    /**
     * Walks the whole view tree depth-first; an ImageView gets the bitmap only when its tag is the
     * very same Picture object (by reference, not equals), so a view whose tag now holds another
     * picture is left alone.
     */
    private void bind(View view, ImageLoadTask task) {
        if (view instanceof ImageView && view.getTag() == task.picture && task.picture != null) {
            ((ImageView) view).setImageDrawable(new RecycledBitmapDrawable(view.getResources(), task.getBitmap()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i), task);
            }
        }
    }
}
