package com.cmcm.cloud.core.util;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;

public class NetworkUtil {
	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(QuickApp.getContext());
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkTypeUtil.getNetworkType(context) != NetworkTypeUtil.TYPE_NONE;
	}

	/**
	 * The page id with the type of the network it was shown on.
	 */
	public static String getPageDetail(String pageId) {
		return pageId + ":" + NetworkTypeUtil.getNetworkType(QuickApp.getContext());
	}
}
