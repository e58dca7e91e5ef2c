package com.cmcm.quickpic.report;

/**
 * Which icon a folder got: the app package (or category) and whether it was found.
 */
public class IconRecorder {
    public static void record(String dir, String packageName, boolean found) {
        new ReportRow("folder_icon", "dir", dir, "package", packageName, "found", found ? 1 : 0).submit();
    }

    public static void clear(String dir) {
        new ReportRow("folder_icon", "dir", dir, "package", "", "found", 0).submit();
    }
}
