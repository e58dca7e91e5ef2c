package com.jalmebex.ui.backup.share;

import android.content.Context;
import android.widget.Toast;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Shown over the store page once it has opened: tells the user what to do there.
 */
final class MarketGuideTask implements Runnable {
	final Context context;

	MarketGuideTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, R.string.cmcm_cloud_share_market_guide, Toast.LENGTH_LONG).show();
	}
}
