/*
 * Writes the more-space flag into the same preferences file CloudSettings uses; apply() saves it
 * asynchronously.
 */
package com.jalmebex.ui.settings;

/**
 * Share settings, kept beside the cloud settings.
 */
public class ShareSettings {
	private static final ShareSettings instance = new ShareSettings();

	public static ShareSettings getInstance() {
		return instance;
	}

	public void setMoreSpaceClicked(boolean clicked) {
		CloudSettings.prefs().edit().putBoolean("more_space_clicked", clicked).apply();
	}
}
