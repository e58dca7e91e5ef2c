/*
 * Builds rows for the page table through ReportRow. The shorter report overloads set count,
 * seconds, value and flag to zero and extra to an empty string. They take source from the last
 * value passed to reset.
 */
package com.cmcm.quickpic.report;

/**
 * Page reports: what happened (type), where (page) and which action, with the page source set by
 * reset.
 */
public class ReportHelper {
    public static final byte TYPE_PAGE = 1;
    public static final byte TYPE_GUIDE = 5;
    public static final byte PAGE_CLOUD_TIMELINE = 3;
    public static final byte ACTION_SHOW = 20;

    /**
     * Starts at 0 and is read at each short report call, so call reset before reporting to tag the
     * rows that follow.
     */
    private static byte source = 0;

    public static byte getSource() {
        return source;
    }

    public static void reset(byte newSource) {
        source = newSource;
    }

    public static void report(byte type, byte page, byte action) {
        report(type, page, action, "");
    }

    public static void report(byte type, byte page, byte action, String extra) {
        report(type, page, action, 0, (byte) 0, 0, extra, source, 0);
    }

    public static void report(byte type, byte page, byte action, int count, byte seconds, int value,
            String extra, byte source, int flag) {
        new ReportRow("page", "type", type, "page", page, "action", action, "count", count,
                "seconds", seconds, "value", value, "extra", extra, "source", source, "flag", flag).submit();
    }
}
