package com.jalmebex.ui.backup.share.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalmebex.ui.backup.share.ShareHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Sharing for a signed-in user: how it gives space, and a button to invite friends.
 */
public class ShareInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_info);
	}

	public void onInviteClick(View v) {
		ShareHelper.openInvite(this, null);
	}
}
