package com.jalmebex.cloud.quota;

import com.cmcm.cloud.api.CloudServer;

/**
 * Holds the last known cloud quota; refresh() reads it from the cloud server.
 */
public class QuotaManager {
	private static QuotaManager instance;
	private QuotaInfo quotaInfo;
	private boolean supported;

	public static synchronized QuotaManager getInstance() {
		if (instance == null) {
			instance = new QuotaManager();
		}
		return instance;
	}

	public synchronized void reset() {
		quotaInfo = null;
		supported = false;
	}

	public synchronized void setQuotaInfo(QuotaInfo info) {
		quotaInfo = info;
	}

	public synchronized void setSupported(boolean supported) {
		this.supported = supported;
	}

	/**
	 * Reads the quota from the server first if none is known yet.
	 */
	public synchronized long getTotalSpace() {
		if (quotaInfo == null) {
			refresh();
		}
		return quotaInfo.totalSpace;
	}

	public synchronized void refresh() {
		quotaInfo = new QuotaInfo(CloudServer.getInstance().getTotalSpace());
	}
}
