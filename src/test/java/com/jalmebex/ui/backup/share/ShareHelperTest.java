/*
 * Tests ShareHelper's static entry points in a blank Robolectric activity: share tip dialogs
 * chosen by a stored error value or a pending reward tip, the more-space dialog on either side of
 * its limit, the invite, intro, login and register routes for signed-out and signed-in users, the
 * turn-off confirm dialog, market links and the mapping from page source to report source. setUp
 * resets the quota manager, the stored share-tip error, the pending-tip flag and the sharing flag,
 * so each test starts from the same shared state. Started activities are read back one at a time
 * from the activity's shadow.
 */
package com.jalmebex.ui.backup.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.cloud.config.CloudConfig;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cloud.quota.QuotaManager;
import com.jalmebex.ui.backup.login.LoginManager;
import com.jalmebex.ui.backup.login.UserLoginActivity;
import com.jalmebex.ui.backup.login.UserRegisterActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareInfoActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareIntroActivity;
import com.jalmebex.ui.backup.share.ui.activity.ShareInviteActivity;
import com.jalmebex.ui.backup.share.ui.activity.UserUnregisterActivity;
import com.jalmebex.ui.backup.share.ui.dialog.GiftCodeDialog;
import com.jalmebex.ui.backup.share.ui.dialog.ShareLimitDialog;
import com.jalmebex.ui.backup.share.ui.dialog.ShareRewardDialog;
import com.jalmebex.ui.backup.widget.ConfirmDialog;
import com.kuaitu.suishou.kankslagdsgecm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		QuotaManager.getInstance().reset();
		CloudConfig.getInstance().setShareTipsError(0);
		CloudConfig.getInstance().setShareTipsNeedShow(false);
		ShareHelper.setSharing(false);
	}

	String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the shadow's queue, or null when nothing was started.
	 */
	Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showShareDialogForStoredErrorsAndPendingTip() {
		// With no stored error and no pending tip, no dialog is shown and null is returned.
		assertNull(ShareHelper.showShareDialog(activity, null, "ABC123", "bob"));
		// Error 33 gives the gift-code dialog with the self-error title and the input hidden; its
		// button dismisses it and clears the stored error back to 0.
		CloudConfig.getInstance().setShareTipsError(33);
		Dialog dialog = ShareHelper.showShareDialog(activity, null, "ABC123", "bob");
		assertEquals(activity.getString(R.string.cmcm_cloud_err_self_title), text(dialog, R.id.gift_code_title));
		assertEquals(View.GONE, dialog.findViewById(R.id.gift_code_input).getVisibility());
		dialog.findViewById(R.id.gift_code_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, CloudConfig.getInstance().getShareTipsError());
		// Error 30 uses the same dialog with the receive-error title instead.
		CloudConfig.getInstance().setShareTipsError(30);
		dialog = ShareHelper.showShareDialog(activity, null, "ABC123", "bob");
		assertEquals(activity.getString(R.string.cmcm_cloud_err_receive_title), text(dialog, R.id.gift_code_title));
		// Error 34 shows a ShareLimitDialog rather than the gift-code dialog.
		CloudConfig.getInstance().setShareTipsError(34);
		assertTrue(ShareHelper.showShareDialog(activity, null, "ABC123", "bob").isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareLimitDialog);
		// A pending tip shows the reward dialog with the code filled into its text and clears the
		// pending flag, so it shows only once.
		CloudConfig.getInstance().setShareTipsNeedShow(true);
		dialog = ShareHelper.showShareDialog(activity, null, "ABC123", "bob");
		assertTrue(dialog instanceof ShareRewardDialog && dialog.isShowing());
		assertEquals(activity.getString(R.string.cmcm_cloud_share_reward_code, "ABC123"), text(dialog, R.id.share_dialog_text));
		assertFalse(CloudConfig.getInstance().isShareTipsNeedShow());
	}

	@Test
	public void createSpaceDialogBelowAndAtLimit() {
		// The two sizes differ by one: the lower gives a dialog whose button opens registration
		// and stores more_space_clicked in the cloud_settings preferences.
		Dialog dialog = ShareHelper.createSpaceDialog(activity, Arrays.asList("a", "b"), 5368709119999L);
		dialog.findViewById(R.id.share_dialog_button).performClick();
		assertEquals(UserRegisterActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(activity.getSharedPreferences("cloud_settings", 0).getBoolean("more_space_clicked", false));
		// At the limit the result is a ShareLimitDialog whose text gives the item count, 2, and
		// whose list shows both items.
		dialog = ShareHelper.createSpaceDialog(activity, Arrays.asList("a", "b"), 5368709120000L);
		assertTrue(dialog instanceof ShareLimitDialog);
		assertEquals(activity.getString(R.string.cmcm_cloud_share_limit_count, 2), text(dialog, R.id.share_dialog_text));
		assertEquals(2, ((ListView) dialog.findViewById(R.id.share_dialog_list)).getCount());
	}

	@Test
	public void openInviteSignedInAndOut() {
		// When signed out, invite goes to registration and records login source 3; once an account
		// is registered it opens the invite page and passes the from value on as extra_key_from.
		ShareHelper.openInvite(activity, "extra_from_cm_cloud");
		assertEquals(UserRegisterActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(3, LoginManager.getInstance(activity).getLoginFrom());
		AccountManager.getInstance().register("alice", "pw");
		ShareHelper.openInvite(activity, "extra_from_more_space_dialog");
		Intent intent = next();
		assertEquals(ShareInviteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("extra_from_more_space_dialog", intent.getStringExtra("extra_key_from"));
	}

	@Test
	public void showIntroIfNeededAndOpenShareIntro() {
		// Both flags must be set for the intro to start; the intro page then hides its banner.
		UiPreferences.getInstance().setShareIntroNeedShowFlag(true);
		CloudConfig.getInstance().setShareIntroNeedShow(true);
		ShareHelper.showIntroIfNeeded(activity);
		Intent intent = next();
		assertEquals(ShareIntroActivity.class.getName(), intent.getComponent().getClassName());
		ShareIntroActivity intro = Robolectric.buildActivity(ShareIntroActivity.class, intent).setup().get();
		assertEquals(View.GONE, intro.findViewById(R.id.share_intro_banner).getVisibility());
		// A second call with no flags reset starts nothing.
		ShareHelper.showIntroIfNeeded(activity);
		assertNull(next());
		UiPreferences.getInstance().setShareIntroNeedShowFlag(true);
		// Even with the UI flag set again, share_intro_disabled in cloud_settings stops the intro
		// and also clears the UI flag.
		activity.getSharedPreferences("cloud_settings", 0).edit().putBoolean("share_intro_disabled", true).commit();
		ShareHelper.showIntroIfNeeded(activity);
		assertNull(next());
		assertFalse(UiPreferences.getInstance().isShareIntroNeedShow());
		// openShareIntro goes to the unregister page when signed out and to the share info page
		// once signed in.
		ShareHelper.openShareIntro(activity, "extra_from_cm_gift");
		assertEquals(UserUnregisterActivity.class.getName(), next().getComponent().getClassName());
		AccountManager.getInstance().register("alice", "pw");
		ShareHelper.openShareIntro(activity, null);
		assertEquals(ShareInfoActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void openLoginWithTag() {
		ShareHelper.openLoginWithTag(activity, "tag");
		assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
		// Login through this route records source 3 and sets no page source.
		assertEquals(3, LoginManager.getInstance(activity).getLoginFrom());
		assertNull(LoginManager.getInstance(activity).getPageSource());
	}

	@Test
	public void registerAfterLoginShowsGiftCodeDialog() {
		ShareHelper.openRegisterAfterLogin(activity, "extra_from_first");
		// The register page is started for a result, and the login source is 1 here rather than 3.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(1, LoginManager.getInstance(activity).getLoginFrom());
		UserRegisterActivity page = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
		((TextView) page.findViewById(R.id.user_name)).setText("alice");
		((TextView) page.findViewById(R.id.user_password)).setText("pw");
		page.onSignInClick(null);
		// Idles the main looper so work posted by the sign-in click runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AccountManager.getInstance().isLoggedIn());
		// After sign-in the login action is broadcast, the gift-code dialog is shown, sharing
		// stays off and the register page stays open.
		assertEquals("com.jalmebex.ui.backup.login.loginaction",
				shadowOf(QuickApp.getInstance()).getBroadcastIntents().get(0).getAction());
		assertTrue(ShadowDialog.getLatestDialog() instanceof GiftCodeDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShareHelper.isSharing());
		assertFalse(page.isFinishing());
	}

	@Test
	public void createTurnOffDialog() {
		// The listener is set before show, so the right-button click is seen as a positive answer
		// and also dismisses the dialog.
		ConfirmDialog dialog = ShareHelper.createTurnOffDialog(activity);
		final boolean[] positive = {false};
		dialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {
			public void onButtonClick(boolean p) {
				positive[0] = p;
			}
		});
		dialog.show();
		assertEquals(activity.getString(R.string.cmcm_cloud_share_turn_off_cmcloud), text(dialog, R.id.confirm_title));
		assertEquals(activity.getString(R.string.cmcm_cloud_share_cancel), text(dialog, R.id.confirm_left));
		assertEquals(View.GONE, dialog.findViewById(R.id.confirm_extra).getVisibility());
		dialog.findViewById(R.id.confirm_right).performClick();
		assertTrue(positive[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void openMarketDetailsWithAndWithoutStore() throws Exception {
		// With checkActivities on, an intent that no activity resolves fails to start; with no
		// store installed, nothing starts and no toast appears even after two seconds.
		shadowOf(QuickApp.getInstance()).checkActivities(true);
		ShareHelper.openMarketDetails(activity, "com.example");
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertNull(next());
		assertNull(ShadowToast.getTextOfLatestToast());
		ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		// Registers a store activity that handles market URIs, so the second call can resolve it.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
		ShareHelper.openMarketDetails(activity, "com.example");
		Intent intent = next();
		// The intent goes straight to the store component with a market details URI for the
		// package, and the guide toast appears only after the looper is advanced.
		assertEquals(store, intent.getComponent());
		assertEquals("market://details?id=com.example", intent.getDataString());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertEquals(activity.getString(R.string.cmcm_cloud_share_market_guide), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getReportSourceForEachPageSource() {
		// Null and unknown page sources both map to report source 0; each listed source maps to
		// its own value, 15 to 18 in order.
		String[] sources = {null, "x", "report_pagesourse_for_activity_guild_first_activity_guild",
				"report_pagesourse_for_activity_guild_cmcloud", "report_pagesourse_for_activity_guild_cmcloud_sigepage",
				"report_pagesourse_for_activity_guild_sigepage_activity"};
		int[] expected = {0, 0, 15, 16, 17, 18};
		for (int i = 0; i < sources.length; i++) {
			LoginManager.getInstance(activity).setPageSource(sources[i]);
			assertEquals(expected[i], ShareHelper.getReportSource());
		}
	}
}
