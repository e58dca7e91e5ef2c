/*
 * Keeps sign-in context in one process-wide instance, created on the first getInstance call.
 * UserRegisterActivity.start records loginFrom here before launching the sign-in screen, so later
 * code can read it back.
 */
package com.jalmebex.ui.backup.login;

import android.app.Activity;
import android.content.Context;

/**
 * In-process state of a sign-in flow: the screen it started from, why, and from which page.
 */
public class LoginManager {
	private static LoginManager instance;
	private Activity sourceActivity;
	private int loginFrom;
	private String pageSource;
	private String fromExtra;

	/**
	 * The context is not used, and every caller shares the same instance; synchronization stops
	 * two threads from creating two.
	 */
	public static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void setSourceActivity(Activity activity) {
		sourceActivity = activity;
	}

	public void setLoginFrom(int from) {
		loginFrom = from;
	}

	public int getLoginFrom() {
		return loginFrom;
	}

	public void setPageSource(String source) {
		pageSource = source;
	}

	public String getPageSource() {
		return pageSource;
	}

	public void setFromExtra(String from) {
		fromExtra = from;
	}
}
