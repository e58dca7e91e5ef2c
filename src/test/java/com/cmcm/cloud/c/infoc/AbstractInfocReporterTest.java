/*
 * Checks an abstract reporter through a subclass that counts collectData calls: a put before any
 * table name throws IllegalStateException, and a second setTableName throws as well.
 */
package com.cmcm.cloud.c.infoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AbstractInfocReporterTest {
    private static class Reporter extends AbstractInfocReporter {
        int collected;

        @Override
        protected void collectData() {
            collected++;
        }
    }

    @Test
    public void tableNameIsSetOnceAndPutsNeedIt() {
        Reporter reporter = new Reporter();
        try {
            reporter.putInt("a", 1);
            fail("put before setTableName");
        } catch (IllegalStateException expected) {
        }
        // With no table name set, submit is still expected to succeed and call collectData exactly
        // once.
        reporter.submit();
        assertEquals(1, reporter.collected);

        reporter.setTableName("first");
        try {
            reporter.setTableName("first");
            fail("second table name");
        } catch (IllegalStateException expected) {
        }
    }
}
