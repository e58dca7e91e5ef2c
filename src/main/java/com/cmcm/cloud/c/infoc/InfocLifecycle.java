/*
 * Lifecycle contract with start, finish and flush hooks plus an enabled check.
 */
package com.cmcm.cloud.c.infoc;

public interface InfocLifecycle {
	void start();
	void finish();
	void flush();
	boolean isEnabled();
}
