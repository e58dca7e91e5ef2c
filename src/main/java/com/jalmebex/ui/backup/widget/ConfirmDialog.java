/*
 * Inflates dialog_confirm once in the constructor and keeps its five views. The setters then only
 * change text or visibility, so they can be called in any order, before or after show. Both
 * buttons share this dialog as their click handler, and onClick tells them apart by comparing the
 * clicked view with the right button.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * A yes/no dialog: title, content, an optional extra line, and two buttons. The left (negative)
 * and right (positive) button each close the dialog, then tell the listener which was pressed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	public interface OnButtonClickListener {
		void onButtonClick(boolean positive);
	}

	private final TextView title;
	private final TextView content;
	private final TextView extra;
	private final Button left;
	private final Button right;
	/**
	 * May stay null; a click then only closes the dialog.
	 */
	private OnButtonClickListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_confirm);
		title = (TextView) findViewById(R.id.confirm_title);
		content = (TextView) findViewById(R.id.confirm_content);
		extra = (TextView) findViewById(R.id.confirm_extra);
		left = (Button) findViewById(R.id.confirm_left);
		right = (Button) findViewById(R.id.confirm_right);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	public void setContent(String titleText, CharSequence contentText, CharSequence extraText) {
		setTitleText(titleText);
		setContentText(contentText);
		extra.setText(extraText);
		// A null extra hides its line with GONE, so it takes no space; any non-null text, even an
		// empty one, shows the line.
		setExtraVisibility(extraText == null ? View.GONE : View.VISIBLE);
	}

	public void setTitleText(String text) {
		title.setText(text);
	}

	public void setContentText(CharSequence text) {
		content.setText(text);
	}

	public void setExtraVisibility(int visibility) {
		extra.setVisibility(visibility);
	}

	public void setLeftButtonText(String text) {
		left.setText(text);
	}

	/**
	 * Negative and positive are other names for the left and right buttons; each pair of setters
	 * does the same thing.
	 */
	public void setNegativeText(String text) {
		setLeftButtonText(text);
	}

	public void setRightButtonText(String text) {
		right.setText(text);
	}

	public void setPositiveText(String text) {
		setRightButtonText(text);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs, so it closes even if the listener
		// throws.
		dismiss();
		if (listener != null) {
			// true for the right button; any other view, here only the left button, gives false.
			listener.onButtonClick(v == right);
		}
	}
}
