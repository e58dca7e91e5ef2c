/*
 * Holds one process-wide service config, event listener and preference store in static fields,
 * each read and written through class-synchronized accessors. All three start as null, so each
 * getter returns null until its setter has run, and a later set simply replaces the earlier value.
 */
package com.cmcm.cloud.c.holder;

import com.cmcm.cloud.c.infoc.InfocEventListener;
import com.cmcm.cloud.core.prefs.PreferenceStore;
import com.cmcm.cloud.core.util.logging.ServiceConfig;

public class GlobalHolder {

	private static ServiceConfig serviceConfig = null;
	private static InfocEventListener eventListener = null;
	private static PreferenceStore preferenceStore = null;

	public static synchronized ServiceConfig getServiceConfig() {
		return serviceConfig;
	}
	
	public static synchronized void setPreferenceStore(PreferenceStore store) {
		preferenceStore = store;
	}
	
	public static synchronized void setEventListener(InfocEventListener listener) {
		eventListener = listener;
	}

	public static synchronized void setServiceConfig(ServiceConfig serviceConfig) {
		GlobalHolder.serviceConfig = serviceConfig;
	}
	
	public static synchronized InfocEventListener getEventListener() {
		return eventListener;
	}
	
	public static synchronized PreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

}
