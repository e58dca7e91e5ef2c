/*
 * Holds the fields of one cloud_report row. collectData writes them into the base reporter under
 * fixed column names: reason_id, catalog, unread_num, photo_module, page_id and page_detail.
 */
package com.cmcm.cloud.stats;

import com.cmcm.cloud.c.infoc.AbstractInfocReporter;

/**
 * One row of the cloud report table.
 */
public class ReportTask extends AbstractInfocReporter {
	/**
	 * reasonId and unreadNum go out as 0 when they are never set.
	 */
	private int reasonId;
	/**
	 * String fields start non-null, so an unset one is still put as a string and not as null.
	 */
	private String catalog = "";
	private int unreadNum;
	private String photoModule = "";
	private String pageId = "";
	private String pageDetail = "";

	public ReportTask() {
		setTableName("cloud_report");
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public void setPhotoModule(String photoModule) {
		this.photoModule = photoModule;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setPageDetail(String pageDetail) {
		this.pageDetail = pageDetail;
	}

	@Override
	protected void collectData() {
		putInt("reason_id", reasonId);
		putString("catalog", catalog);
		putInt("unread_num", unreadNum);
		putString("photo_module", photoModule);
		// page_detail is set separately from page_id; NetworkUtil.getPageDetail builds one as the
		// page id, a colon and the network type code.
		putString("page_id", pageId);
		putString("page_detail", pageDetail);
	}
}
