/*
 * Sends one network-status report: report fills a fresh reporter with the reason, catalog, unread
 * count, module, page id and a page detail derived from the page id, then submits it. collectData
 * adds the current network type and whether a network is available.
 */
package com.cmcm.cloud.report;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.core.util.NetworkTypeUtil;
import com.cmcm.cloud.core.util.NetworkUtil;
import com.cmcm.cloud.stats.ReportTask;

public class NetStatusReporter extends ReportTask {
	public static void report(int reasonId, String catalog, int unreadNum, String photoModule, String pageId) {
		NetStatusReporter reporter = new NetStatusReporter();
		reporter.setReasonId(reasonId);
		reporter.setCatalog(catalog);
		// A negative count is stored as positive, e.g. -5 becomes 5.
		reporter.setUnreadNum(Math.abs(unreadNum));
		reporter.setPhotoModule(photoModule);
		reporter.setPageId(pageId);
		reporter.setPageDetail(NetworkUtil.getPageDetail(pageId));
		reporter.submit();
	}

	@Override
	protected void collectData() {
		super.collectData();
		int type = NetworkTypeUtil.getNetworkType(QuickApp.getContext());
		// Stored as 1 when a network is available and 0 otherwise.
		int status = NetworkUtil.isNetworkAvailable() ? 1 : 0;
		putInt("net_type", type);
		putInt("net_status", status);
	}
}
