/*
 * show finds the picture by its flat position and remembers it along with its panel. It then
 * blanks the image, decodes the picture on a new thread and posts the bitmap back to the UI
 * thread. The picture field works as a token: a decode whose picture is no longer current when it
 * finishes is dropped. That way a late result from an earlier show, or one arriving after back,
 * can't replace the image. setShown switches the panel and this view together and tells the
 * listener, and handleBackPressed undoes show.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalmebex.cmbackup.ImageCacheManager;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picturecache.PictureGroup;

import java.util.List;

/**
 * One photo of the timeline shown large over the page, inside its panel. Back hides it again.
 * Show type 2 is browsing, 1 restore selection and 0 delete selection.
 */
public class PhotoTrimCheckLargePhotoView extends FrameLayout {
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    private final ImageView image;
    private OnVisibilityChangedListener listener;
    private View panel;
    private byte showType;
    /**
     * The picture being shown, or null once hidden; each finished decode compares its picture with
     * it by identity.
     */
    Picture picture;

    public PhotoTrimCheckLargePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    public void setShowType(byte showType) {
        this.showType = showType;
    }

    public void showWithMode(BasePictureList list, int id, int pos, int mode, View from, View to) {
        show(list, id, pos, from, to);
    }

    /**
     * Shows the picture at flat position pos of the list (counted over all groups) in the panel
     * "to"; nothing happens when there is no such picture.
     */
    public void show(BasePictureList list, int id, int pos, View from, View to) {
        final Picture p = find(list, pos);
        if (p == null) {
            return;
        }
        picture = p;
        panel = to;
        // Clears the previous photo so it doesn't stay on screen while the new one decodes.
        image.setImageBitmap(null);
        // The decode size is the screen width in pixels, but at least 512; a 480 px wide screen
        // asks for 512.
        final int size = Math.max(getResources().getDisplayMetrics().widthPixels, 512);
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread; the bitmap reaches the view only inside the posted
                // Runnable.
                final Bitmap bitmap = ImageCacheManager.decode(p, size);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the bitmap if back was pressed or another show started in the
                        // meantime.
                        if (picture == p) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
        // Shown at once, with an empty image until the decode arrives.
        setShown(true);
    }

    /**
     * Walks the groups in order and subtracts each group's size from pos until pos falls inside
     * one. With groups of 3 and 5 pictures, pos 4 becomes 1 in the second group, which is that
     * group's second picture. A null list, null groups, a negative pos or a pos past the end gives
     * null, and a null picture list counts as empty.
     */
    private static Picture find(BasePictureList list, int pos) {
        List groups = list == null ? null : list.getGroups();
        for (int i = 0; groups != null && i < groups.size() && pos >= 0; i++) {
            List pictures = ((PictureGroup) groups.get(i)).getPictures();
            int n = pictures == null ? 0 : pictures.size();
            if (pos < n) {
                return (Picture) pictures.get(pos);
            }
            pos -= n;
        }
        return null;
    }

    private void setShown(boolean shown) {
        int visibility = shown ? VISIBLE : GONE;
        // The panel is optional; when set, it follows this view's visibility.
        if (panel != null) {
            panel.setVisibility(visibility);
        }
        setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(shown);
        }
    }

    /**
     * Hides the view when it is showing; true when the back key was used for that.
     */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        // Clearing picture makes any decode still running drop its result.
        picture = null;
        image.setImageBitmap(null);
        setShown(false);
        return true;
    }
}
