package com.cmcm.cloud.core.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {
	/**
	 * The folder that holds the preference files, without a trailing separator.
	 */
	public static String getStoragePath(Context context) {
		return new File(context.getApplicationInfo().dataDir, "shared_prefs").getPath();
	}
}
