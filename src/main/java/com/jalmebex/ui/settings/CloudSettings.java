package com.jalmebex.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cloud.quota.QuotaManager;

/**
 * Cloud settings in the preferences file "cloud_settings". The quota check is needed until
 * markQuotaChecked saves the total space of that moment; before that the saved space is -1.
 */
public class CloudSettings {
	private static final CloudSettings instance = new CloudSettings();

	public static CloudSettings getInstance() {
		return instance;
	}

	static SharedPreferences prefs() {
		return QuickApp.getContext().getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
	}

	public boolean isShareIntroDisabled() {
		return prefs().getBoolean("share_intro_disabled", false);
	}

	public static boolean isQuotaCheckNeeded() {
		return !prefs().contains("saved_space");
	}

	public static void markQuotaChecked() {
		prefs().edit().putLong("saved_space", getTotalSpace()).apply();
	}

	public static long getSavedSpace() {
		return prefs().getLong("saved_space", -1);
	}

	public static long getTotalSpace() {
		return QuotaManager.getInstance().getTotalSpace();
	}
}
