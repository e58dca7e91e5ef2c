/*
 * Runnable that ShareHelper.postShareDialog posts to the main looper. It opens a gift code dialog
 * controller of type 5, attaches the caller's result listener and clears the shared sharing flag,
 * so a later post does nothing until that flag is set again.
 */
package com.jalmebex.ui.backup.share;

import android.app.Activity;

import com.jalmebex.ui.backup.share.giftcode.GiftCodeDialogController;
import com.jalmebex.ui.backup.share.giftcode.GiftCodeResultListener;

final class ShareDialogTask implements Runnable {
	final Activity activity;
	final GiftCodeResultListener resultListener;

	ShareDialogTask(Activity activity, GiftCodeResultListener resultListener) {
		this.activity = activity;
		this.resultListener = resultListener;
	}

	@Override
	public void run() {
		GiftCodeDialogController controller = new GiftCodeDialogController(activity, (byte) 5);
		controller.showCodeDialog();
		controller.setResultListener(resultListener);
		ShareHelper.setSharing(false);
	}
}
