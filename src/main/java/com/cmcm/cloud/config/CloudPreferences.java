package com.cmcm.cloud.config;

import android.content.Context;

import com.cmcm.cloud.core.prefs.PreferenceBase;

/**
 * The store behind CloudConfig, a file named after the package plus "_cloud_preferences".
 */
public class CloudPreferences extends PreferenceBase {
	private static CloudPreferences instance = null;

	private CloudPreferences(Context context) {
		super(context.getPackageName() + "_cloud_preferences", context);
	}

	public static synchronized CloudPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new CloudPreferences(context.getApplicationContext());
		}
		return instance;
	}
}
