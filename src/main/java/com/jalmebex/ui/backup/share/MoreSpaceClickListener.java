/*
 * Click handler for the share button of the reward dialog built by ShareHelper.createSpaceDialog;
 * it records the click in ShareSettings, then opens the invite flow with the more-space source
 * tag.
 */
package com.jalmebex.ui.backup.share;

import android.content.Context;
import android.view.View;

import com.jalmebex.ui.settings.ShareSettings;

final class MoreSpaceClickListener implements View.OnClickListener {
	final Context context;

	MoreSpaceClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		ShareSettings.getInstance().setMoreSpaceClicked(true);
		ShareHelper.openInvite(context, "extra_from_more_space_dialog");
	}

}
