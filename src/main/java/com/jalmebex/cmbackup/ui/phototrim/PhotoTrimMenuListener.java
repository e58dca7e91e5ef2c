/*
 * Handles clicks on the photo trim popup menu by index, dismissing the popup first when one
 * exists. Indexes 0, 1, 4 and 5 open the account page, share intro, settings and feedback pages.
 * Indexes 2 and 3 run guard checks that show toasts, then send message 2 to the menu's handler or
 * call requestDeleteMode. It reads the menu's context, popup and handler fields directly. Any
 * other index does nothing.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.app.Activity;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.backup.BackupManager;
import com.jalmebex.cmbackup.task.TaskSummaryUtils;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.feedback.FeedbackLauncher;
import com.jalmebex.ui.backup.util.CloudScanManager;
import com.jalmebex.ui.backup.util.ToastUtil;
import com.jalmebex.ui.backup.share.ShareHelper;
import com.jalmebex.ui.backup.widget.popup.OnPopupMenuItemClickListener;
import com.jalmebex.ui.web.AccountWebViewActivity;
import com.cmcm.cloud.engine.picture.cache.CloudPictureCache;
import com.cmcm.cloud.engine.picture.cache.PictureRestoreState;
import com.cmcm.cloud.task.model.BaseTaskSummaryInfo;
import com.kuaitu.suishou.kankslagdsgecm.R;

class PhotoTrimMenuListener implements OnPopupMenuItemClickListener {
	final PhotoTrimPopupMenu menu;
	
	PhotoTrimMenuListener(PhotoTrimPopupMenu menu) {
		this.menu = menu;
	}
	
	// Indexes match the ids given to the items in PhotoTrimPopupMenu.buildMenuItems().
	@Override
	public void onItemClick(View anchor, int index) {
		switch (index) {
		case 0:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			AccountWebViewActivity.start(menu.context);
			break;
		case 1:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			ShareHelper.openShareIntro(menu.context, null);
			break;
		case 2:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			
			// Checks run in order: scanning, then the cache count, then unrestored pictures, then
			// a running restore task. Each failed check shows its own toast and returns, so
			// message 2 is sent only when nothing is loading or scanning, the count is positive,
			// some pictures are unrestored and no restore task is running.
			if (PhotoCloudTimeLineActivity.isLoading || CloudScanManager.getInstance().isScanning()) {
				ToastUtil.show(menu.context, menu.context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
			} else {
				if (CloudPictureCache.getInstance().getCount(5) <= 0) {
					ToastUtil.show(menu.context, menu.context.getString(R.string.photostrim_tag_page_cloud_no_restorable_pic_tip));
					return;
				}
				
				if (PictureRestoreState.getInstance().getUnrestoredCount() <= 0) {
					ToastUtil.show(menu.context, menu.context.getString(R.string.photostrim_tag_page_cloud_all_restored_pic_tip));
					return;
				}
				BaseTaskSummaryInfo restoreTask = BackupManager.getInstance(QuickApp.getInstance()).getRestoreTaskSummary();
				// With no restore task summary yet, no restore runs, so the restore starts.
				if (restoreTask != null) {
					if (TaskSummaryUtils.isRunning(restoreTask)) {
						ToastUtil.show(menu.context,
								menu.context.getString(R.string.photostrim_tag_restore_conflict_toast_when_restoring_content));
						return;
					}
				}
				menu.handler.sendEmptyMessage(2);
			}
			break;
		case 3:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			
			// This checks the picture cache's own loading and scanning flags, and requestDeleteMode
			// then also checks CloudScanManager.
			if (PhotoCloudTimeLineActivity.isLoading || CloudPictureCache.getInstance().isLoading() || CloudPictureCache.getInstance().isScanning()) {
				ToastUtil.show(menu.context, menu.context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
			} else {
				// An empty cache shows its own toast and skips delete mode entirely.
				if (CloudPictureCache.getInstance().getCount(5) <= 0) {
					ToastUtil.show(menu.context, menu.context.getString(R.string.photostrim_tag_page_cloud_not_data_delete_toast));
					return;
				}
				
				menu.requestDeleteMode();
			}
			break;
		case 4:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			// menu.context must be an Activity here, or the cast throws ClassCastException.
			PhotoTrimSettingActivity.start((Activity) menu.context, 0, 1);
			break;
		case 5:
			if (menu.popup != null) {
				menu.popup.dismiss();
			}
			// Feedback starts from the application context, not the menu's context.
			FeedbackLauncher.start(QuickApp.getContext());
			break;
		}
	}
}
