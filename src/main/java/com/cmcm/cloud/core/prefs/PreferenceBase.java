package com.cmcm.cloud.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A PreferenceStore over the Android SharedPreferences file named by its table name. A resumable
 * store writes each value at once (commit), so its file can be read back right away; the others
 * write in the background (apply).
 */
public class PreferenceBase implements PreferenceStore {
	private final String tableName;
	private final SharedPreferences preferences;
	private final boolean resumable;

	public PreferenceBase(String filename, Context context) {
		this(filename, context, false);
	}

	public PreferenceBase(String filename, Context context, boolean resumable) {
		this.tableName = filename;
		this.resumable = resumable;
		this.preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}

	private void save(SharedPreferences.Editor editor) {
		if (resumable) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	@Override
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	@Override
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	@Override
	public boolean contains(String key) {
		return preferences.contains(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void putInt(String key, int value) {
		save(preferences.edit().putInt(key, value));
	}

	@Override
	public void putLong(String key, long value) {
		save(preferences.edit().putLong(key, value));
	}

	@Override
	public void putString(String key, String value) {
		save(preferences.edit().putString(key, value));
	}

	@Override
	public void putBoolean(String key, boolean value) {
		save(preferences.edit().putBoolean(key, value));
	}
}
