package com.jalmebex.ui.backup.util;

import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A byte count with one decimal in the largest unit that keeps it at 1 or more, e.g. 1536 is
     * "1.5 KB" and 6 GB is "6 GB" (a trailing ".0" is dropped). Negative sizes count as 0.
     */
    public static String formatSize(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + " " + UNITS[unit];
    }
}
