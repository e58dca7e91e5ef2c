/*
 * Reports counted actions to two tables. The static report sends a kind, code and count row at
 * once. An instance gathers action, page and source through chained setters, and send submits
 * them.
 */
package com.cmcm.quickpic.report;

/**
 * Counted actions: report(kind, code, count) at once, or an action built up and then sent.
 */
public class StatsCollector {
    /**
     * Fields that are never set go out as 0.
     */
    private int action;
    private int page;
    private int source;

    public static void report(int kind, int code, int count) {
        new ReportRow("stats", "kind", kind, "code", code, "count", count).submit();
    }

    public StatsCollector setAction(int action) {
        this.action = action;
        return this;
    }

    public StatsCollector setPage(int page) {
        this.page = page;
        return this;
    }

    public StatsCollector setSource(int source) {
        this.source = source;
        return this;
    }

    public void send() {
        new ReportRow("stats_action", "action", action, "page", page, "source", source).submit();
    }
}
