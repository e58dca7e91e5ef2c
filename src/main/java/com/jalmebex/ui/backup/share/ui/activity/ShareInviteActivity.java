package com.jalmebex.ui.backup.share.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.api.CloudApi;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Invites friends: shows the user's own gift code and sends the invite text, with the code,
 * through any app that can send.
 */
public class ShareInviteActivity extends Activity {
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_invite);
		code = CloudApi.getInstance().getOwnGiftCode();
		((TextView) findViewById(R.id.share_invite_code)).setText(code);
	}

	public void onSendClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				getString(R.string.cmcm_cloud_share_invite_text, code));
		startActivity(Intent.createChooser(send, null));
	}
}
