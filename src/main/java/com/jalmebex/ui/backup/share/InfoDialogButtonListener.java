package com.jalmebex.ui.backup.share;

import android.view.View;

/**
 * Closes the info dialog that showInfoDialog opened.
 */
final class InfoDialogButtonListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (ShareHelper.infoDialog != null) {
			ShareHelper.infoDialog.dismiss();
		}
	}
}
