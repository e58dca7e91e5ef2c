/*
 * Forwards a byte page action to ReportHelper.report, which adds the current source.
 */
package com.cmcm.quickpic.report;

public class ActionReporter {
    public static void report(byte type, byte page, byte action) {
        ReportHelper.report(type, page, action);
    }
}
