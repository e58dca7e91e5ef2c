package com.jalmebex.cloud.quota;

/**
 * The cloud space, in bytes.
 */
public class QuotaInfo {
	public final long usedSpace;
	public final long totalSpace;

	public QuotaInfo(long usedSpace, long totalSpace) {
		this.usedSpace = usedSpace;
		this.totalSpace = totalSpace;
	}
}
