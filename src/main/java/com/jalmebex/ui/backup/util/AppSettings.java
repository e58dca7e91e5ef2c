/*
 * Picks one of two colours for each page element from the current night-mode setting, which is
 * read anew on every call.
 */
package com.jalmebex.ui.backup.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The page colours. Theme type 0 is the dark theme, used while the system is in night mode; 1
 * is the light one.
 */
public class AppSettings {
    private final Context context;

    private AppSettings(Context context) {
        // The application context is kept, so an instance does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Each call makes a new instance; there is no shared one.
     */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public int getThemeType() {
        // Masking isolates the night bits: NIGHT_YES gives 0, while NIGHT_NO or UNDEFINED give 1,
        // the light theme.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 0 : 1;
    }

    private int pick(int dark, int light) {
        return getThemeType() == 0 ? dark : light;
    }

    public int getTextColor() {
        return pick(0xFFFFFFFF, 0xFF212121);
    }

    public int getSecondaryTextColor() {
        return pick(0xFFB0B0B0, 0xFF757575);
    }

    public int getBackgroundColor() {
        return pick(0xFF121212, 0xFFFFFFFF);
    }

    public int getLoadingBackgroundColor() {
        return pick(0xFF121212, 0xFFF5F5F5);
    }

    public int getPlaceholderColor() {
        return pick(0xFF303030, 0xFFE0E0E0);
    }

    public int getChildBackgroundColor() {
        return pick(0xFF121212, 0xFFFFFFFF);
    }

    public int getGroupBackgroundColor() {
        return pick(0xFF1E1E1E, 0xFFF0F0F0);
    }
}
