/*
 * Looks up its views once in the constructor, then switches them between modes. showCodeInput
 * shows the input and the dialog, showInfo swaps to a title, text and button, and the message line
 * is shared by progress and errors.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * One dialog in two modes: the gift-code input, or an info message. The message line shows
 * progress in grey and errors in red.
 */
public class GiftCodeDialog extends Dialog {
	private final TextView title;
	private final TextView content;
	private final EditText input;
	private final TextView tip;
	private final TextView message;
	private final Button button;

	public GiftCodeDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_gift_code);
		title = (TextView) findViewById(R.id.gift_code_title);
		content = (TextView) findViewById(R.id.gift_code_content);
		input = (EditText) findViewById(R.id.gift_code_input);
		tip = (TextView) findViewById(R.id.gift_code_tip);
		message = (TextView) findViewById(R.id.gift_code_message);
		button = (Button) findViewById(R.id.gift_code_button);
	}

	/**
	 * The tip keeps whatever visibility it had: only setTipText shows it, and only hideCodeInput
	 * hides it.
	 */
	public void showCodeInput() {
		title.setText(R.string.cmcm_cloud_share_gift_code_title);
		button.setText(R.string.cmcm_cloud_share_gift_code_ok);
		content.setVisibility(View.GONE);
		message.setVisibility(View.GONE);
		input.setVisibility(View.VISIBLE);
		show();
	}

	/**
	 * Does not call show, so the dialog must already be showing, or be shown later, for this to be
	 * seen.
	 */
	public void showInfo(String titleText, CharSequence contentText, String buttonText) {
		hideCodeInput();
		title.setText(titleText);
		content.setText(contentText);
		content.setVisibility(View.VISIBLE);
		button.setText(buttonText);
	}

	public void hideCodeInput() {
		input.setVisibility(View.GONE);
		tip.setVisibility(View.GONE);
		message.setVisibility(View.GONE);
	}

	public String getInputCode() {
		return input.getText().toString();
	}

	public void showProgress(String text) {
		showMessage(text, Color.GRAY);
	}

	public void showError(String text) {
		showMessage(text, Color.RED);
	}

	/**
	 * Marks the typed code as wrong and keeps it, so it can be corrected.
	 */
	public void showErrorState() {
		// Order matters: showError resets the input colour to black, so the red must be set after
		// it.
		showError(getContext().getString(R.string.cmcm_cloud_share_gift_code_err_format));
		input.setTextColor(Color.RED);
	}

	public void clearCode() {
		input.setText("");
	}

	public void setTipText(String text) {
		tip.setText(text);
		tip.setVisibility(View.VISIBLE);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Resetting the input colour here clears the red left by showErrorState whenever a later
	 * progress or error message appears.
	 */
	private void showMessage(String text, int color) {
		input.setTextColor(Color.BLACK);
		message.setText(text);
		message.setTextColor(color);
		message.setVisibility(View.VISIBLE);
	}
}
