package com.jalmebex.ui.backup.share.giftcode;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.api.CloudApi;

/**
 * Checks the code off the main thread, then hands the controller the result on the main thread.
 */
final class GiftCodeCheckTask implements Runnable {
	final GiftCodeDialogController controller;
	final String code;

	GiftCodeCheckTask(GiftCodeDialogController controller, String code) {
		this.controller = controller;
		this.code = code;
	}

	@Override
	public void run() {
		final CloudApi.GiftCodeResult result = CloudApi.getInstance().checkGiftCode(code);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				controller.onCheckCodeResult(result.getErrorCode(), code, result.getOwnerId());
			}
		});
	}
}
