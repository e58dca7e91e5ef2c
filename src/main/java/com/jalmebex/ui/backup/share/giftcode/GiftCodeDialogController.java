/*
 * Drives the gift code dialog through a small state machine. showCodeDialog creates the dialog
 * lazily and makes this object its button and dismiss listener. A button press with a
 * six-character code sends it for checking, and onCheckCodeResult then moves the state to success,
 * fail or finished. The check runs on a new thread through GiftCodeCheckTask unless no network is
 * available, in which case the result -2 is reported at once. On success the share tip is armed,
 * the code owner is saved and the result listener is notified; any dismissal returns the state to
 * initial.
 */
package com.jalmebex.ui.backup.share.giftcode;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jalmebex.cloud.quota.QuotaManager;
import com.jalmebex.ui.backup.share.ShareHelper;
import com.jalmebex.ui.backup.share.ui.dialog.GiftCodeDialog;
import com.jalmebex.ui.backup.util.NetUtil;
import com.cmcm.cloud.api.CloudApi;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.config.CloudConfig;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.ReportHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

public class GiftCodeDialogController implements DialogInterface.OnDismissListener, View.OnClickListener {

	private static final int STATE_INITIAL = 0;
	private static final int STATE_CHECKING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_FAIL = 3;
	private static final int STATE_FINISHED = 4;

	/**
	 * Decides what the dialog button does: initial or fail checks the code, checking ignores the
	 * press, and success or finished dismisses.
	 */
	private int state = STATE_INITIAL;
	private GiftCodeDialog codeDialog;
	private String pendingCode;
	private GiftCodeResultListener resultListener;

	/**
	 * Stored as the share tip source on success; a value of -1 also skips arming the share tip.
	 */
	private byte dialogType = 0;
	Context context;

	public String fromSource = "extra_from_first";

	public GiftCodeDialogController(Context context, byte type) {
		this.context = context;
		this.dialogType = type;
	}

	/**
	 * Codes 31, 37 and 33 show a message and clear the input for a retry, and 32 shows the
	 * dialog's error state. Codes 34 and 30 switch to STATE_FINISHED with an info message, so the
	 * next press dismisses. Any other code, including the offline -2, shows the network error.
	 */
	private void showErrorDialog(int errorCode) {
		switch (errorCode) {
			case 31:
				showErrorMessage(context.getString(R.string.cmcm_cloud_share_gift_code_err_valid));
				break;
			case 37:
				showErrorMessage(context.getString(R.string.cmcm_cloud_share_gift_code_err_same_device));
				break;
			case 33:
				showErrorMessage(context.getString(R.string.cmcm_cloud_share_gift_code_err_own));
				break;
			case 32:
				codeDialog.showErrorState();
				break;
			case 34:
				state = STATE_FINISHED;
				codeDialog.showInfo(context.getString(R.string.cmcm_cloud_err_over_title),
						context.getString(R.string.cmcm_cloud_err_over_content), context.getString(R.string.photostrim_tag_dialog_btn_got_it));
				break;
			case 30:
				state = STATE_FINISHED;
				codeDialog.showInfo(context.getString(R.string.cmcm_cloud_err_receive_title),
						context.getString(R.string.cmcm_cloud_err_receive_content), context.getString(R.string.photostrim_tag_dialog_btn_got_it));
				break;
			default:
				codeDialog.showError(context.getString(R.string.network_err));
				break;

		}
	}

	/**
	 * Quota is refreshed only when a result listener is set, just before it is told of success.
	 */
	private void onCodeVerified(String code, String ownerId) {
		state = STATE_SUCCESS;
		pendingCode = code;
		if (dialogType != -1)
			ShareHelper.markShareEnabled();
		CloudConfig.getInstance().setShareTipsFrom(dialogType);
		// Dismissing fires onDismiss, which puts the state back to STATE_INITIAL.
		codeDialog.dismiss();
		UiPreferences.getInstance().setInviteCodeOwner(ownerId);
		if (resultListener != null) {
			QuotaManager.getInstance().refresh();
			resultListener.onSuccess();
		}
	}


	public static int queryCodeStatus(String code) {
		return CloudApi.getInstance().checkGiftCode(code).getErrorCode();
	}

	private void showErrorMessage(String msg) {
		codeDialog.showError(msg);
		codeDialog.clearCode();
	}

	/**
	 * A code of any length other than six is ignored, leaving both the state and the dialog
	 * unchanged.
	 */
	public void checkCode() {
		String code = codeDialog.getInputCode();
		if (code.length() == 6) {
			state = STATE_CHECKING;
			codeDialog.showProgress(context.getString(R.string.cmcm_cloud_share_gift_code_verifing));
			if (!NetUtil.isNetworkAvailable(context)) {
				onCheckCodeResult(-2, code, "");
				RemoteLogger.error(LogLevel.alone, "无网络 doCheck");
			} else {
				new Thread(new GiftCodeCheckTask(this, code)).start();
			}
		}
	}

	/**
	 * Returns early if showCodeDialog has never run. STATE_FAIL is set before showErrorDialog so
	 * that codes 34 and 30 can override it with STATE_FINISHED.
	 */
	public void onCheckCodeResult(int errCode, String pendingCode, String ownerId) {
		if (codeDialog == null) {
			RemoteLogger.error(LogLevel.alone, "mShareAtyEnterCodeDialog is null");
			return;
		}
		RemoteLogger.info(LogLevel.alone, "dev onCheckCodeResult: " + errCode);
		if (errCode == 0) {
			onCodeVerified(pendingCode, ownerId);
		} else {
			state = STATE_FAIL;
			showErrorDialog(errCode);
			if (resultListener != null) {
				resultListener.onFail();
			}
			RemoteLogger.error(LogLevel.alone, "onCheckCodeResult fail " + errCode + " " + pendingCode + " " + ownerId);
		}
	}

	public void setResultListener(GiftCodeResultListener listener) {
		this.resultListener = listener;
	}

	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	/**
	 * Later calls reuse the same dialog and reset the state each time, so calling it again after a
	 * failure starts fresh.
	 */
	public void showCodeDialog() {
		if (codeDialog == null) {
			codeDialog = new GiftCodeDialog(context);
			codeDialog.setOnButtonClickListener(this);
			codeDialog.setOnDismissListener(this);
		}
		state = STATE_INITIAL;
		codeDialog.showCodeInput();
	}

	public void showCodeDialogWithMessage(String msg) {
		showCodeDialog();
		codeDialog.setTipText(msg);
	}

	@Override
	public void onClick(View v) {
		// The report source comes from getReportSource, so it depends on the page source
		// LoginManager holds at click time.
		if (codeDialog != null) {
			ReportHelper.report((byte) 13,
					(byte) 29, ShareHelper.getReportSource(), "");
		}
		if (state == STATE_FINISHED) {
			codeDialog.dismiss();
		} else if (state != STATE_CHECKING) {
			if (state == STATE_INITIAL) {
				checkCode();
			} else if (state == STATE_FAIL) {
				checkCode();
			} else {
				codeDialog.dismiss();
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		state = STATE_INITIAL;
	}
}
