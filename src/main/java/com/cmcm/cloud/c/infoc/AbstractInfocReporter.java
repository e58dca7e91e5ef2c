/*
 * Base for reporters that fill one named InfocTable with key/value pairs and hand it on. A
 * subclass must call setTableName once before any put, or the put throws. submit first runs the
 * subclass's collectData and then submits the table, while save stores the table without
 * collecting. The lifecycle hooks do nothing, and isEnabled always returns true.
 */
package com.cmcm.cloud.c.infoc;

public abstract class AbstractInfocReporter implements InfocLifecycle {
	protected abstract void collectData();
	
	private InfocTable table = null;
	/**
	 * Allowed only once: a second call throws, so a reporter's table and its binding to this
	 * object stay fixed.
	 */
	public synchronized void setTableName(String name) {
		if(table != null) {
			throw new IllegalStateException("Cannot reset infoc table name!");
		}
		table = new InfocTable(name);
		table.bind(this);
	}
	
	public static int toMegabytes(long bytes){
		// Divides by 1048576 (1024 * 1024) as a float and rounds to the nearest whole number, e.g.
		// 1572864 bytes gives 1.5, which rounds to 2.
		return Math.round(bytes / 1048576f);
	}
	
	public void putByte(String key, byte value) {
		if(table == null) {
			throw new IllegalStateException("Please call setName first!");
		}
		table.put(key, value);
	}
	
	public void putInt(String key, int value) {
		if(table == null) {
			throw new IllegalStateException("Please call setName first!");
		}
		table.put(key, value);
	}
	
	public void putLong(String key, long value) {
		if(table == null) {
			throw new IllegalStateException("Please call setName first!");
		}
		table.put(key, value);
	}
	
	public void putString(String key, String value) {
		if(table == null) {
			throw new IllegalStateException("Please call setName first!");
		}
		table.put(key, value);
	}

	public void putShort(String key, short value) {
	    if (table == null) {
	        throw new IllegalStateException("Please call setName first!");
	    }
	    table.put(key, value);
	}

	@Override
	public void start() {

	}
	
	@Override
	public void finish() {

	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void flush() {

	}
	
	public void save() {
		if(table != null) {
			table.save();
		}
	}
	
	public void submit() {
		collectData();
		if(table != null) {
			table.submit();
		}
	}
}
