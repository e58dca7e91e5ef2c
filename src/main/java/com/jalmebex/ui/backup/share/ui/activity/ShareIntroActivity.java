package com.jalmebex.ui.backup.share.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cmcm.cloud.config.UiPreferences;
import com.jalmebex.ui.backup.share.ShareHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Introduces sharing; once shown it is not opened again by showIntroIfNeeded. The banner shows
 * unless the extra EXTRA_NEED_BANNER_INTRO is "false".
 */
public class ShareIntroActivity extends Activity {
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_intro);
		from = getIntent().getStringExtra("extra_key_from");
		if ("false".equals(getIntent().getStringExtra(UserUnregisterActivity.EXTRA_NEED_BANNER_INTRO))) {
			findViewById(R.id.share_intro_banner).setVisibility(View.GONE);
		}
		UiPreferences.getInstance().setShareIntroNeedShowFlag(false);
	}

	public void onStartClick(View v) {
		ShareHelper.openLoginFromActivity(this, from);
	}
}
