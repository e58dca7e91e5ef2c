/*
 * Reads the name and password from the layout and signs in through AccountManager. On success it
 * broadcasts the login, sets RESULT_OK and hands off to ShareHelper for the gift-code dialog.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.ui.backup.share.ShareHelper;
import com.jalmebex.ui.backup.share.giftcode.GiftCodeResultListener;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Signs in, tells the app (broadcast com.jalmebex.ui.backup.login.loginaction), then shows the
 * pending gift-code dialog, if any, and closes once it is done.
 */
public class UserLoginActivity extends Activity implements GiftCodeResultListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
	}

	/**
	 * Package-private hook so UserRegisterActivity can register instead. onSignInClick treats
	 * false as failure and stays on the page with a toast.
	 */
	boolean signIn(String name, String password) {
		return AccountManager.getInstance().login(name, password);
	}

	public void onSignInClick(View v) {
		String name = ((EditText) findViewById(R.id.user_name)).getText().toString();
		String password = ((EditText) findViewById(R.id.user_password)).getText().toString();
		if (!signIn(name, password)) {
			Toast.makeText(this, R.string.cmcm_cloud_login_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		sendBroadcast(new Intent("com.jalmebex.ui.backup.login.loginaction"));
		setResult(RESULT_OK);
		// Read before postShareDialog: when sharing was already on, the activity stays open and
		// closes in onSuccess; otherwise it closes at once.
		boolean sharing = ShareHelper.isSharing();
		ShareHelper.postShareDialog(this, this);
		if (!sharing) {
			finish();
		}
	}

	@Override
	public void onSuccess() {
		finish();
	}

	/**
	 * A failed gift code leaves the activity open.
	 */
	@Override
	public void onFail() {
	}
}
