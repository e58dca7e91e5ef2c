/*
 * Passes the network check straight to the cloud core's NetworkUtil.
 */
package com.jalmebex.ui.backup.util;

import android.content.Context;

import com.cmcm.cloud.core.util.NetworkUtil;

public class NetUtil {
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
