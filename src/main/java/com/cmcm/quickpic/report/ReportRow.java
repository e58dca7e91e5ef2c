/*
 * Holds a table name and a flat array of alternating column names and values. When the base
 * reporter calls collectData, it writes each pair with the put method that matches the value's
 * boxed type.
 */
package com.cmcm.quickpic.report;

import com.cmcm.cloud.c.infoc.AbstractInfocReporter;

/**
 * One report row: a table name and its columns as name, value pairs.
 */
class ReportRow extends AbstractInfocReporter {
    private final Object[] columns;

    ReportRow(String table, Object... columns) {
        setTableName(table);
        this.columns = columns;
    }

    @Override
    protected void collectData() {
        // i + 1 < length skips a trailing name that has no value, so three entries yield only the
        // first pair.
        for (int i = 0; i + 1 < columns.length; i += 2) {
            String key = (String) columns[i];
            Object value = columns[i + 1];
            if (value instanceof Byte) {
                putByte(key, (Byte) value);
            } else if (value instanceof Integer) {
                putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                putLong(key, (Long) value);
            } else {
                // Other values, null included, go in as their String.valueOf text.
                putString(key, String.valueOf(value));
            }
        }
    }
}
