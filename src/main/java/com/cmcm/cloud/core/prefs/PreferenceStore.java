/*
 * Typed reads and writes of a named key-value store; PreferenceBase implements it over an Android
 * SharedPreferences file.
 */
package com.cmcm.cloud.core.prefs;

/**
 * A named key-value store.
 */
public interface PreferenceStore {
	/**
	 * In PreferenceBase, each getter returns defValue when the key is not stored.
	 */
	int getInt(String key, int defValue);
	long getLong(String key, long defValue);
	String getString(String key, String defValue);
	boolean contains(String key);
	boolean getBoolean(String key, boolean defValue);
	String getTableName();
	void putInt(String key, int value);
	void putLong(String key, long value);
	void putString(String key, String value);
	void putBoolean(String key, boolean value);
}
