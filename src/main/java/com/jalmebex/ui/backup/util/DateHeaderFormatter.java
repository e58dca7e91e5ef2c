/*
 * Builds the count strings shown beside a selection as "selected/total", adding the size after it
 * or the weekday before it unless compact is set.
 */
package com.jalmebex.ui.backup.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The selection lines: the title's "selected/total size" and a day header's "weekday checked/total".
 */
public class DateHeaderFormatter {
    /**
     * With compact set only the counts remain: 3 of 10 gives "3/10", otherwise "3/10  1.5 KB"
     * through SizeFormatter.
     */
    public static String formatSelectInfo(long size, int selected, int total, boolean compact) {
        String counts = selected + "/" + total;
        return compact ? counts : counts + "  " + SizeFormatter.formatSize(size);
    }

    public static String format(long time, int checked, int total, boolean compact) {
        String counts = checked + "/" + total;
        // The weekday is the short name in the default locale, e.g. "Mon  2/5"; compact gives just
        // "2/5".
        return compact ? counts : new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date(time)) + "  " + counts;
    }
}
