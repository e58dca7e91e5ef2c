package com.jalmebex.ui.backup.share.ui.dialog;

import android.content.Context;
import android.view.View;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The space limit is reached: tells how many items are affected and lists their titles.
 */
public class ShareLimitDialog extends ShareListDialog implements View.OnClickListener {
	public ShareLimitDialog(Context context) {
		this(context, null);
	}

	public ShareLimitDialog(Context context, String coupon) {
		super(context, R.string.cmcm_cloud_share_limit_title, coupon);
		button.setText(R.string.photostrim_tag_dialog_btn_got_it);
		button.setOnClickListener(this);
	}

	public void setCount(int count) {
		text.setText(getContext().getString(R.string.cmcm_cloud_share_limit_count, count));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
