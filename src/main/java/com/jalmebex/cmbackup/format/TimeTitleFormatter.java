package com.jalmebex.cmbackup.format;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * A day header's title: the day's date in the user's long date format.
 */
public class TimeTitleFormatter {
    private final java.text.DateFormat format;

    public TimeTitleFormatter(Context context) {
        format = DateFormat.getLongDateFormat(context);
    }

    public CharSequence format(long day) {
        return format.format(new Date(day));
    }
}
