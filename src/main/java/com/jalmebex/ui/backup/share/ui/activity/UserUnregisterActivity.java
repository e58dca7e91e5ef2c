package com.jalmebex.ui.backup.share.ui.activity;

import android.view.View;

import com.jalmebex.ui.backup.share.ShareHelper;

/**
 * The gift offer for a user without an account: the intro page, whose button registers and
 * then asks for the gift code.
 */
public class UserUnregisterActivity extends ShareIntroActivity {
	public static final String EXTRA_NEED_BANNER_INTRO = "extra_need_banner_intro";

	@Override
	public void onStartClick(View v) {
		ShareHelper.openRegisterAfterLogin(this, from);
	}
}
