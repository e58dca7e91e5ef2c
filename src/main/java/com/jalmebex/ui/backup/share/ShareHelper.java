/*
 * Static entry points for the share and gift code flow: they pick which share dialog to show from
 * CloudConfig flags and the total quota, and send the user to invite, register, login, intro or
 * info screens depending on whether AccountManager reports a login. Two static fields carry state
 * between calls. The sharing flag is set by openRegisterAfterLogin, checked by postShareDialog and
 * cleared by ShareDialogTask. infoDialog is created in showShareDialog and then filled by
 * showInfoDialog. GiftCodeDialogController closes the loop by calling markShareEnabled after a
 * verified code, which makes the next showShareDialog build the reward or limit dialog.
 */
package com.jalmebex.ui.backup.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cloud.quota.QuotaInfo;
import com.jalmebex.cloud.quota.QuotaManager;
import com.jalmebex.ui.backup.login.LoginManager;
import com.jalmebex.ui.backup.login.UserLoginActivity;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.giftcode.GiftCodeDialogController;
import com.jalmebex.ui.backup.share.giftcode.GiftCodeResultListener;
import com.jalmebex.ui.backup.share.ui.activity.ShareInfoActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareInviteActivity;
import com.jalmebex.ui.backup.share.ui.activity.UserUnregisterActivity;
import com.jalmebex.ui.backup.share.ui.dialog.GiftCodeDialog;
import com.jalmebex.ui.backup.share.ui.dialog.ShareLimitDialog;
import com.jalmebex.ui.backup.share.ui.dialog.ShareRewardDialog;
import com.jalmebex.ui.backup.util.IntentUtils;
import com.jalmebex.ui.backup.widget.ConfirmDialog;
import com.jalmebex.ui.settings.CloudSettings;
import com.cmcm.cloud.config.CloudConfig;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.cmcm.quickpic.report.ReportHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

public class ShareHelper {
	static boolean sharing = false;
	/**
	 * Must be assigned before showInfoDialog runs, since that method dereferences it directly;
	 * showShareDialog creates a new one for every nonzero tip error.
	 */
	static GiftCodeDialog infoDialog;

	/**
	 * Returns the dialog it showed, or null. A pending tip error takes precedence over the share
	 * tip flag. The error is reset to 0 before any dialog is built, so each error is shown at most
	 * once; an error other than 33, 34 or 30 is cleared and yields null.
	 */
	public static Dialog showShareDialog(Context context, View.OnClickListener shareOnClickListener, String code, String coupon) {
		Dialog dialog = null;
		int shareTipsError = CloudConfig.getInstance().getShareTipsError();
		if (shareTipsError != 0) {
			CloudConfig.getInstance().setShareTipsError(0);
			String value = context.getString(R.string.photostrim_tag_dialog_btn_got_it);
			infoDialog = new GiftCodeDialog(context);
			// Example: error 33 fills the fresh infoDialog with the err_self title and content
			// plus a got-it button, and returns that same dialog.
			if (shareTipsError == 33) {
				showInfoDialog(context.getString(R.string.cmcm_cloud_err_self_title),
						context.getString(R.string.cmcm_cloud_err_self_content), value);
				dialog = infoDialog;
			} else if (shareTipsError == 34) {
				// For 34 the limit dialog also gets the tip source read from CloudConfig, and it
				// is shown here rather than through showInfoDialog.
				byte shareTipsFrom = CloudConfig.getInstance().getShareTipsFrom();
				dialog = new ShareLimitDialog(context, coupon);
				((ShareLimitDialog) dialog).setFrom(shareTipsFrom);
				dialog.show();
			} else if (shareTipsError == 30) {
				showInfoDialog(context.getString(R.string.cmcm_cloud_err_receive_title),
						context.getString(R.string.cmcm_cloud_err_receive_content), value);
				dialog = infoDialog;
			}
		} else if (CloudConfig.getInstance().isShareTipsNeedShow()) {
			dialog = createShareDialog(context, shareOnClickListener, code, coupon);
			if (dialog != null) {
				dialog.show();
			}
		}
		return dialog;
	}

	/**
	 * titles is a raw list whose size becomes the limit dialog's count. Example: space at or above
	 * fiveTB gives a ShareLimitDialog with count titles.size(); anything below gives a
	 * ShareRewardDialog whose share button runs MoreSpaceClickListener. The dialog is returned
	 * unshown.
	 */
	public static Dialog createSpaceDialog(Context context, List titles, long space) {
		Dialog dialog;
		long fiveTB = 5368709120000L;
		if (space >= fiveTB) {
			dialog = new ShareLimitDialog(context);
			((ShareLimitDialog) dialog).setCount(titles.size());
			((ShareLimitDialog) dialog).setItems(titles);
		} else {
			dialog = new ShareRewardDialog(context, titles);
			((ShareRewardDialog) dialog).setOnShareClickListener(new MoreSpaceClickListener(context));
		}
		return dialog;
	}

	/**
	 * Logged-in users go straight to ShareInviteActivity, with from attached as extra_key_from
	 * when non-empty; everyone else goes to the register page, where from is stored in
	 * LoginManager instead of an extra.
	 */
	public static void openInvite(Context context, String from) {
		if (AccountManager.getInstance().isLoggedIn()) {
			Intent inviteIntent = new Intent(context, ShareInviteActivity.class);
			if (!TextUtils.isEmpty(from)) {
				inviteIntent.putExtra("extra_key_from", from);
			}
			context.startActivity(inviteIntent);
		} else {
			openRegisterPage(context, from);
		}
	}

	/**
	 * Does nothing unless both the sharing flag and a login are present. The task is posted to the
	 * main looper, so the dialog is built on the UI thread whichever thread calls this.
	 */
	public static void postShareDialog(Activity context, GiftCodeResultListener resultListener) {
		if (isSharing() && AccountManager.getInstance().isLoggedIn()) {
			Handler handler = new Handler(Looper.getMainLooper());
			ShareDialogTask shareDialogTask = new ShareDialogTask(context, resultListener);
			handler.post(shareDialogTask);
		}
	}

	/**
	 * Reports the entry source first. It then either finishes the calling activity when already
	 * logged in or registers it with LoginManager as the source activity. Finally it defers to
	 * openInvite, which repeats the login check to choose invite or register.
	 */
	public static void openLoginFromActivity(Activity context, String from) {
		if (TextUtils.equals(from, "extra_from_first")) {
			ReportHelper.report((byte) 1, (byte) 1, (byte) 0, "");
		} else {
			ReportHelper.report((byte) 6, (byte) 15, (byte) 0, "");
		}
		if (AccountManager.getInstance().isLoggedIn()) {
			context.finish();
		} else {
			LoginManager.getInstance(QuickApp.getInstance()).setSourceActivity(context);
		}
		openInvite(context, from);
	}

	/**
	 * Acts only while the UiPreferences flag is set. If CloudSettings disables the intro, the flag
	 * is cleared for good; otherwise the intro opens only when CloudConfig also asks for it, and
	 * the flag stays set in that case.
	 */
	public static void showIntroIfNeeded(Context context) {
		if (UiPreferences.getInstance().isShareIntroNeedShow()) {
			if (CloudSettings.getInstance().isShareIntroDisabled()) {
				UiPreferences.getInstance().setShareIntroNeedShowFlag(false);
				return;
			} else if (CloudConfig.getInstance().isShareIntroNeedShow()) {
				openShareIntro(context, "extra_from_first");
			} else {
				return;
			}
		}

	}

	/**
	 * extra_from_cm_gift selects UserUnregisterActivity and every other source selects
	 * ShareIntroActivity; startShareActivity may still replace either with ShareInfoActivity.
	 */
	public static void openShareIntro(Context context, String from) {
		if (TextUtils.equals(from, "extra_from_cm_gift")) {
			startShareActivity(context, from, UserUnregisterActivity.class);
		} else {
			startShareActivity(context, from, ShareIntroActivity.class);
		}
	}

	public static void startShareActivity(Context context, String from, Class cls) {
		// A logged-in user gets ShareInfoActivity instead of cls unless from is extra_from_first.
		// Example: logged in with extra_from_cm_gift opens ShareInfoActivity; logged out with the
		// same source opens UserUnregisterActivity.
		if (AccountManager.getInstance().isLoggedIn() && !TextUtils.equals(from, "extra_from_first")) {
			context.startActivity(new Intent(context, ShareInfoActivity.class));
			return;
		}
		Intent intent = new Intent(context, cls);
		// Both extras are added only for a non-empty source, and the banner flag is passed as the
		// string false rather than a boolean.
		if (!TextUtils.isEmpty(from)) {
			intent.putExtra(UserUnregisterActivity.EXTRA_NEED_BANNER_INTRO,
					"false");
			intent.putExtra("extra_key_from", from);
		}
		context.startActivity(intent);
	}

	/**
	 * Sizes the list to show every row without scrolling by inflating and measuring each adapter
	 * view, so the cost grows with the item count. Example: three rows of 50 px with a 2 px
	 * divider give 150 + 2 × 2 = 154 px.
	 */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int i;
			int totalHeight = 0;
			for (i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes an UNSPECIFIED spec of size 0, letting each row report its
				// natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count − 1 of them.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	public static void configureShare(QuotaInfo quotaInfo, boolean supported) {
		// reset runs first so it cannot wipe the quota info and support flag set right after it.
		QuotaManager.getInstance().reset();
		QuotaManager.getInstance().setQuotaInfo(quotaInfo);
		QuotaManager.getInstance().setSupported(supported);
	}

	public static void showController(GiftCodeDialogController controller, String fromSource) {
		// The source is set before showing so the controller already holds it when the dialog
		// appears.
		controller.setFromSource(fromSource);
		controller.showCodeDialog();
	}

	/**
	 * Precondition: infoDialog is non-null. Hiding the code input turns the gift code dialog into
	 * a plain message with one button, handled by InfoDialogButtonListener.
	 */
	public static void showInfoDialog(String title, CharSequence content, String btnText) {
		infoDialog.showInfo(title, content, btnText);
		infoDialog.hideCodeInput();
		infoDialog.setOnButtonClickListener(new InfoDialogButtonListener());
		infoDialog.show();
	}

	public static void setSharing(boolean sharing) {
		ShareHelper.sharing = sharing;
	}

	public static boolean isSharing() {
		return sharing;
	}

	/**
	 * Builds the dialog without showing it, and clears the share tip flag as a side effect, so
	 * calling it consumes the pending tip even if the result is never shown. Below fiveTB of total
	 * space it returns a reward dialog carrying the code, coupon, share listener and tip source.
	 * At or above that size it returns a limit dialog with count 1 and no items.
	 */
	public static Dialog createShareDialog(Context context, View.OnClickListener onClickListener, String code, String coupon) {
		long space = QuotaManager.getInstance().getTotalSpace();
		CloudConfig.getInstance().setShareTipsNeedShow(false);
		Dialog dialog;
		long fiveTB = 5368709120000L;
		if (space < fiveTB) {
			byte shareTipsFrom = CloudConfig.getInstance().getShareTipsFrom();
			dialog = new ShareRewardDialog(context, coupon);
			((ShareRewardDialog) dialog).setOnShareClickListener(onClickListener);
			((ShareRewardDialog) dialog).setCode(code);
			((ShareRewardDialog) dialog).setFrom(shareTipsFrom);
		} else {
			dialog = new ShareLimitDialog(context, coupon);
			((ShareLimitDialog) dialog).setCount(1);
			((ShareLimitDialog) dialog).setItems(null);
		}
		return dialog;
	}

	public static ConfirmDialog createTurnOffDialog(Context context) {
		// Returns an unshown confirmation dialog with its extra view hidden; button handling is
		// left to the caller.
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setTitleText(context.getString(R.string.cmcm_cloud_share_turn_off_cmcloud));
		confirmDialog.setContentText(context.getString(R.string.cmcm_cloud_share_turn_off_content));
		confirmDialog.setNegativeText(context.getString(R.string.cmcm_cloud_share_cancel));
		confirmDialog.setPositiveText(context.getString(R.string.cmcm_cloud_share_turn_off));
		confirmDialog.setExtraVisibility(View.GONE);
		return confirmDialog;
	}

	public static void markShareEnabled() {
		// Arms the share tip so the next showShareDialog without a pending error builds a share
		// dialog.
		CloudConfig.getInstance().setShareTipsNeedShow(true);
	}

	/**
	 * Sets the sharing flag before launching registration, so postShareDialog shows the gift code
	 * dialog once the user is logged in. extra_from_cm_cloud maps to login source 3 and report
	 * code 16; any other source maps to 1 and report code 2. The register screen is started with
	 * the login source just stored in LoginManager.
	 */
	public static void openRegisterAfterLogin(Activity context, String from) {
		if (AccountManager.getInstance().isLoggedIn()) {
			context.finish();
		} else {
			LoginManager.getInstance(QuickApp.getInstance()).setSourceActivity(context);
		}
		if (TextUtils.equals(from, "extra_from_cm_cloud")) {
			ReportHelper.report((byte) 6, (byte) 16, (byte) 0, "");
			LoginManager.getInstance(QuickApp.getInstance()).setLoginFrom(3);
		} else {
			ReportHelper.report((byte) 1, (byte) 2, (byte) 0, "");
			LoginManager.getInstance(QuickApp.getInstance()).setLoginFrom(1);
		}
		ShareHelper.setSharing(true);
		UserRegisterActivity.start(context, 0, LoginManager.getInstance(QuickApp.getInstance()).getLoginFrom());
	}

	/**
	 * Unlike the logged-in branch of openInvite, the source travels through LoginManager rather
	 * than an intent extra. The page source is reset to null, which getReportSource maps to 0.
	 */
	private static void openRegisterPage(Context context, String from) {
		Intent registerIntent = new Intent(context, UserRegisterActivity.class);
		if (TextUtils.equals(from, "extra_from_cm_cloud")) {
			LoginManager.getInstance(QuickApp.getInstance()).setLoginFrom(3);
		} else {
			LoginManager.getInstance(QuickApp.getInstance()).setLoginFrom(1);
		}
		LoginManager.getInstance(QuickApp.getInstance()).setPageSource(null);
		if (!TextUtils.isEmpty(from)) {
			LoginManager.getInstance(QuickApp.getInstance()).setFromExtra(from);
		}
		context.startActivity(registerIntent);
	}

	/**
	 * Maps the page source held by LoginManager to a report byte: the four known strings give 15
	 * to 18, and anything else, null included, gives 0.
	 */
	public static byte getReportSource() {
		String pageSource = LoginManager.getInstance(QuickApp.getInstance()).getPageSource();
		byte reportSource = (byte) 0;
		if (TextUtils.equals(pageSource, "report_pagesourse_for_activity_guild_first_activity_guild")) {
			reportSource = (byte) 15;
		} else if (TextUtils.equals(pageSource, "report_pagesourse_for_activity_guild_cmcloud")) {
			reportSource = (byte) 16;
		} else if (TextUtils.equals(pageSource, "report_pagesourse_for_activity_guild_cmcloud_sigepage")) {
			reportSource = (byte) 17;
		} else if (TextUtils.equals(pageSource, "report_pagesourse_for_activity_guild_sigepage_activity")) {
			reportSource = (byte) 18;
		}
		return reportSource;
	}

	/**
	 * Always uses login source 3 whatever the tag; the tag is stored as the from-extra only when
	 * non-empty, and the page source is reset to null.
	 */
	public static void openLoginWithTag(Activity context, String tag) {
		ReportHelper.report((byte) 6, (byte) 17, (byte) 0, "");
		if (AccountManager.getInstance().isLoggedIn()) {
			context.finish();
		} else {
			LoginManager.getInstance(QuickApp.getInstance()).setSourceActivity(context);
		}
		Intent loginIntent = new Intent(context, UserLoginActivity.class);
		LoginManager.getInstance(QuickApp.getInstance()).setLoginFrom(3);
		LoginManager.getInstance(QuickApp.getInstance()).setPageSource(null);
		if (!TextUtils.isEmpty(tag)) {
			LoginManager.getInstance(QuickApp.getInstance()).setFromExtra(tag);
		}
		context.startActivity(loginIntent);
	}

	public static void openAppStore(Context context, String packageName) {
		openMarketDetails(context, packageName);
	}

	public static void openMarketDetails(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Targets the Play Store activity by explicit class first; NEW_TASK allows starting it
		// from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
		intent.setData(Uri.parse("market://details?id=" + packageName));
		if (IntentUtils.startActivitySafely(context, intent)) {
			// On success MarketGuideTask runs 1200 ms later through a Handler on the calling
			// thread's looper, so this must be called from a thread that has one.
			new Handler().postDelayed(new MarketGuideTask(context), 1200);
		} else {
			// Play Store app not reachable directly: fall back to any market handler
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			IntentUtils.startActivitySafely(context, intent);
		}
	}
}
