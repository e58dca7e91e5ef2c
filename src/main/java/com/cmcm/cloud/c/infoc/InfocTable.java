package com.cmcm.cloud.c.infoc;

import com.cmcm.cloud.stats.server.InfocServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of a named report table: put sets a column, save keeps the row to send with the next
 * submit, submit sends it (and the rows saved before) if the bound reporter is enabled.
 */
public class InfocTable {
	private static final List pendingRows = new ArrayList();

	private final String name;
	private final Map columns = new LinkedHashMap();
	private InfocLifecycle lifecycle;

	public InfocTable(String name) {
		this.name = InfocConstants.TABLE_PREFIX + name;
	}

	public void bind(InfocLifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	public void put(String key, byte value) {
		columns.put(key, value);
	}

	public void put(String key, short value) {
		columns.put(key, value);
	}

	public void put(String key, int value) {
		columns.put(key, value);
	}

	public void put(String key, long value) {
		columns.put(key, value);
	}

	public void put(String key, String value) {
		columns.put(key, value);
	}

	public void save() {
		synchronized (pendingRows) {
			pendingRows.add(new Object[] { name, new LinkedHashMap(columns) });
		}
	}

	public void submit() {
		if (lifecycle != null && !lifecycle.isEnabled()) {
			return;
		}
		synchronized (pendingRows) {
			for (Object row : pendingRows) {
				Object[] saved = (Object[]) row;
				InfocServer.upload((String) saved[0], (Map) saved[1]);
			}
			pendingRows.clear();
		}
		InfocServer.upload(name, columns);
	}
}
