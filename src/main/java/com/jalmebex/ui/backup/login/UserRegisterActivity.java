/*
 * Reuses the sign-in screen and its flow, changing only the title and calling register instead of
 * login.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The sign-in page, creating the account first.
 */
public class UserRegisterActivity extends UserLoginActivity {
	/**
	 * loginFrom is stored in the LoginManager singleton before the launch. The caller gets
	 * RESULT_OK for requestCode when sign-up succeeds.
	 */
	public static void start(Activity activity, int requestCode, int loginFrom) {
		LoginManager.getInstance(activity).setLoginFrom(loginFrom);
		activity.startActivityForResult(new Intent(activity, UserRegisterActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.user_title)).setText(R.string.cmcm_cloud_register_title);
	}

	@Override
	boolean signIn(String name, String password) {
		return AccountManager.getInstance().register(name, password);
	}
}
