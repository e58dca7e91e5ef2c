package com.cmcm.cloud.engine.account.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmebex.PicFolder.QuickApp;

/**
 * Stand-in for the account service, which can't be had here. Accounts (name and password) and the
 * signed-in name are kept in the app's preferences file "account_stub"; the user id is the name.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return QuickApp.getContext().getSharedPreferences("account_stub", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return getUserId() != null;
    }

    public String getUserId() {
        return prefs().getString("current", null);
    }

    /**
     * Signs in when the account exists and the password matches.
     */
    public boolean login(String name, String password) {
        if (name.length() == 0 || !password.equals(prefs().getString("pw_" + name, null))) {
            return false;
        }
        return prefs().edit().putString("current", name).commit();
    }

    /**
     * Creates the account and signs in; false when the name is empty or taken.
     */
    public boolean register(String name, String password) {
        if (name.length() == 0 || prefs().contains("pw_" + name)) {
            return false;
        }
        return prefs().edit().putString("pw_" + name, password).putString("current", name).commit();
    }
}
