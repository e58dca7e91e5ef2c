/*
 * Told how the gift-code step ended; UserLoginActivity finishes only on success.
 */
package com.jalmebex.ui.backup.share.giftcode;

public interface GiftCodeResultListener {
	void onSuccess();

	void onFail();
}
