/*
 * Sends one row to the event table, with page and action written as int columns through ReportRow.
 */
package com.cmcm.quickpic.report;

/**
 * Page events.
 */
public class EventReporter {
    public static final int PAGE_FOLDER = 2;
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_SELECT = 2;

    public static void report(int page, int action) {
        new ReportRow("event", "page", page, "action", action).submit();
    }
}
