package com.jalmebex.cloud.quota;

/**
 * The cloud's total space, in bytes.
 */
public class QuotaInfo {
	public final long totalSpace;

	public QuotaInfo(long totalSpace) {
		this.totalSpace = totalSpace;
	}
}
