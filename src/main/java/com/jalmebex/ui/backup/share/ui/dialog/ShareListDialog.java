/*
 * Inflates the shared layout and exposes the text, list and button to subclasses, which set their
 * own text and button action.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.ui.backup.share.ShareHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

/**
 * The layout the reward and limit dialogs share: title, text, a list of titles and one button.
 */
class ShareListDialog extends Dialog {
	final TextView text;
	final ListView list;
	final Button button;
	/**
	 * Stored by setFrom and kept for subclasses; nothing here reads it.
	 */
	byte from;

	ShareListDialog(Context context, int titleRes, String coupon) {
		super(context);
		setContentView(R.layout.dialog_share);
		((TextView) findViewById(R.id.share_dialog_title)).setText(titleRes);
		text = (TextView) findViewById(R.id.share_dialog_text);
		list = (ListView) findViewById(R.id.share_dialog_list);
		button = (Button) findViewById(R.id.share_dialog_button);
		// With a null coupon the coupon view keeps the layout's text.
		if (coupon != null) {
			((TextView) findViewById(R.id.share_dialog_coupon)).setText(coupon);
		}
	}

	public void setItems(List items) {
		// Null leaves the list without an adapter. The height fit runs only after the adapter is
		// attached.
		if (items != null) {
			list.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items));
			ShareHelper.fitListViewHeight(list);
		}
	}

	public void setFrom(byte from) {
		this.from = from;
	}
}
