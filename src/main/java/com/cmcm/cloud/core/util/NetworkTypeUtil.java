/*
 * Maps the active network reported by ConnectivityManager onto four app-level codes; NetworkUtil
 * uses them to tell whether any network is up and to tag a page id with the type.
 */
package com.cmcm.cloud.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeUtil {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_OTHER = 3;

	/**
	 * The type of the connected network: TYPE_NONE when there is none.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no network instead of failing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not yet connected also counts as TYPE_NONE.
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return TYPE_WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return TYPE_MOBILE;
			// Every other platform type, such as Ethernet, folds into TYPE_OTHER.
			default:
				return TYPE_OTHER;
		}
	}
}
