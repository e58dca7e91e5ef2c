package com.jalmebex.ui.backup.share.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Invites friends: sends the invite text, with the user's id, through any app that can send.
 */
public class ShareInviteActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_invite);
	}

	public void onSendClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				getString(R.string.cmcm_cloud_share_invite_text, AccountManager.getInstance().getUserId()));
		startActivity(Intent.createChooser(send, null));
	}
}
