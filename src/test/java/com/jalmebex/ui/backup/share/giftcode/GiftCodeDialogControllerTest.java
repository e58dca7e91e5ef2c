/*
 * Exercises the gift-code dialog end to end against the code check in CloudApi, which reads a
 * tab-separated code file whose path setUp puts in a system property. Each test calls enter, which
 * builds a fresh controller and dialog, types a code, clicks the button and pumps the main looper
 * until a listener callback arrives or the verifying message is replaced. The test class is itself
 * the listener, so result holds the last outcome. Assertions then read the dialog's views,
 * UiPreferences, CloudConfig and the granted cloud space, and tearDown clears the properties and
 * quota state that the tests change.
 */
package com.jalmebex.ui.backup.share.giftcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cloud.api.CloudApi;
import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.config.CloudConfig;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.cloud.quota.QuotaManager;
import com.jalmebex.ui.backup.share.ui.activity.ShareInviteActivity;
import com.jalmebex.ui.backup.share.ui.dialog.GiftCodeDialog;
import com.kuaitu.suishou.kankslagdsgecm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class GiftCodeDialogControllerTest implements GiftCodeResultListener {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Activity activity;
	GiftCodeDialog dialog;
	/**
	 * Last callback outcome: "ok", "fail", or null when neither listener method has run since
	 * enter cleared it.
	 */
	String result;

	@Before
	public void setUp() throws Exception {
		File codes = tmp.newFile("codes.tsv");
		FileWriter w = new FileWriter(codes);
		// Three codes given as code, owner, limit and redeemers: ABC123 and OWN456 are unused with
		// room for 5, while FULL11 allows 1 and already lists carl on device "other", so it is
		// used up and marks both carl and that device as having redeemed.
		w.write("ABC123\tbob\t5\t\nOWN456\talice\t5\t\nFULL11\tbob\t1\tcarl@other\n");
		w.close();
		System.setProperty(CloudApi.FILE_PROPERTY, codes.getPath());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Checks that follow run as alice, which makes OWN456 her own code.
		AccountManager.getInstance().register("alice", "pw");
	}

	@After
	public void tearDown() {
		System.clearProperty(CloudApi.FILE_PROPERTY);
		System.clearProperty("cloud.device.id");
		QuotaManager.getInstance().reset();
	}

	public void onSuccess() {
		result = "ok";
	}

	public void onFail() {
		result = "fail";
	}

	String text(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	void enter(String code) throws InterruptedException {
		GiftCodeDialogController controller = new GiftCodeDialogController(activity, (byte) 1);
		controller.setResultListener(this);
		controller.showCodeDialog();
		dialog = (GiftCodeDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.gift_code_input)).setText(code);
		// Cleared only after the new dialog exists, so a stale outcome cannot end the wait loop
		// early.
		result = null;
		click();
		String checking = activity.getString(R.string.cmcm_cloud_share_gift_code_verifing);
		// Polls at most 1000 times with 10 ms sleeps, about 10 s, idling the main looper so posted
		// results reach the dialog; it stops as soon as a callback fires or the message no longer
		// reads the verifying text.
		for (int i = 0; i < 1000 && result == null && text(R.id.gift_code_message).equals(checking); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void click() {
		dialog.findViewById(R.id.gift_code_button).performClick();
	}

	@Test
	public void validCodeClosesDialogStoresOwnerArmsShareTipAndGivesSpace() throws Exception {
		CloudConfig.getInstance().setShareTipsNeedShow(false);
		QuotaManager.getInstance().refresh();
		long before = QuotaManager.getInstance().getTotalSpace();
		enter("ABC123");
		assertEquals("ok", result);
		assertFalse(dialog.isShowing());
		assertEquals("bob", UiPreferences.getInstance().getInviteCodeOwner());
		assertTrue(CloudConfig.getInstance().isShareTipsNeedShow());
		// A valid code grants 1000 × 1024³ = 1,073,741,824,000 bytes to the redeemer, which
		// QuotaManager reflects, and the same amount to the owner bob, which is checked on the
		// server after switching to him.
		assertEquals(before + 1000L * 1024 * 1024 * 1024, QuotaManager.getInstance().getTotalSpace());
		AccountManager.getInstance().register("bob", "pw");
		assertEquals(before + 1000L * 1024 * 1024 * 1024, CloudServer.getInstance().getTotalSpace());
		// Five characters: unlike the six-character malformed entry in the next test, this fires
		// neither callback and leaves the dialog open with its message hidden.
		enter("ABC12");
		assertNull(result);
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.findViewById(R.id.gift_code_message).getVisibility());
	}

	@Test
	public void failedCodesShowTheirMessage() throws Exception {
		enter("ZZZ999");
		assertEquals("fail", result);
		// ZZZ999 is well formed but absent from the file, and the input is cleared, whereas a
		// malformed entry is left in place for editing.
		assertEquals(activity.getString(R.string.cmcm_cloud_share_gift_code_err_valid), text(R.id.gift_code_message));
		assertEquals("", text(R.id.gift_code_input));
		enter("OWN456");
		assertEquals(activity.getString(R.string.cmcm_cloud_share_gift_code_err_own), text(R.id.gift_code_message));
		assertEquals("", text(R.id.gift_code_input));
		enter("AB-12!");
		assertEquals(activity.getString(R.string.cmcm_cloud_share_gift_code_err_format), text(R.id.gift_code_message));
		assertEquals("AB-12!", text(R.id.gift_code_input));
		// alice is neither owner nor redeemer of FULL11 and device "local" is not listed, so the
		// used-up limit (1 of 1) decides; this error shows in the content view, and the button
		// then closes the dialog.
		enter("FULL11");
		assertEquals(activity.getString(R.string.cmcm_cloud_err_over_content), text(R.id.gift_code_content));
		click();
		assertFalse(dialog.isShowing());
		AccountManager.getInstance().register("carl", "pw");
		// carl already appears as a redeemer of FULL11, so he counts as having received a gift.
		enter("ABC123");
		assertEquals(activity.getString(R.string.cmcm_cloud_err_receive_content), text(R.id.gift_code_content));
		click();
		assertFalse(dialog.isShowing());
		System.setProperty("cloud.device.id", "other");
		AccountManager.getInstance().register("gina", "pw");
		// gina is new, but the entry carl@other makes device "other" one that has already
		// redeemed.
		enter("ABC123");
		assertEquals(activity.getString(R.string.cmcm_cloud_share_gift_code_err_same_device), text(R.id.gift_code_message));
		// Removing the active network turns the same entry into a failure with the network
		// message.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		enter("ABC123");
		assertEquals("fail", result);
		assertEquals(activity.getString(R.string.network_err), text(R.id.gift_code_message));
	}

	String inviteCode() {
		ShareInviteActivity page = Robolectric.buildActivity(ShareInviteActivity.class).setup().get();
		String code = ((TextView) page.findViewById(R.id.share_invite_code)).getText().toString();
		page.onSendClick(null);
		// The send click starts an intent whose wrapped EXTRA_INTENT carries the share text, which
		// must end with the displayed code.
		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(": " + code));
		return code;
	}

	@Test
	public void inviteCarriesTheUsersOwnCode() throws Exception {
		// alice already owns OWN456 in the file, so that code is returned and no new one is made.
		assertEquals("OWN456", inviteCode());
		AccountManager.getInstance().register("dave", "pw");
		// dave has no entry, so a random six-character code is made and written to the file; the
		// repeat call finds that entry and returns the same code.
		String code = inviteCode();
		assertTrue(code, code.matches("[A-Z0-9]{6}"));
		assertEquals(code, inviteCode());
		AccountManager.getInstance().register("erin", "pw");
		// erin redeems dave's generated code, which shows it was stored with dave as its owner.
		enter(code);
		assertEquals("ok", result);
		assertEquals("dave", UiPreferences.getInstance().getInviteCodeOwner());
	}
}
