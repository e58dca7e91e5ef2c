/*
 * Inflates a menu resource into a menu through the activity's own menu inflater.
 */
package com.jalmebex.util.menu;

import android.app.Activity;
import android.view.Menu;

public class MenuHelper {
    public static void inflate(Activity activity, int menuRes, Menu menu) {
        activity.getMenuInflater().inflate(menuRes, menu);
    }
}
