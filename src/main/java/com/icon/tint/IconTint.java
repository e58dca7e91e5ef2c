/*
 * Decodes a raw resource into a bitmap drawable and applies an SRC_IN colour filter. The filter
 * keeps the image's alpha shape and paints every visible pixel in the given colour.
 */
package com.icon.tint;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class IconTint {
    /**
     * Decodes the raw image and paints it in one colour.
     */
    public static Drawable tint(Resources resources, int rawRes, int color) {
        BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(resources.openRawResource(rawRes)));
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
