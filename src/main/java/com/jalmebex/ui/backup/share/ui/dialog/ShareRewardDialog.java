/*
 * Builds the reward dialog either with a list of titles or with a coupon. Both cases set the
 * reward text and the share button label.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.content.Context;
import android.view.View;

import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

/**
 * Offers more space for sharing; the share button goes to the given listener.
 */
public class ShareRewardDialog extends ShareListDialog {
	public ShareRewardDialog(Context context, List titles) {
		super(context, R.string.cmcm_cloud_share_reward_title, null);
		setItems(titles);
		init();
	}

	public ShareRewardDialog(Context context, String coupon) {
		super(context, R.string.cmcm_cloud_share_reward_title, coupon);
		init();
	}

	private void init() {
		text.setText(R.string.cmcm_cloud_share_reward_content);
		button.setText(R.string.cmcm_cloud_share_share);
	}

	public void setOnShareClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Replaces the reward text that init set with one that names the code.
	 */
	public void setCode(String code) {
		text.setText(getContext().getString(R.string.cmcm_cloud_share_reward_code, code));
	}
}
