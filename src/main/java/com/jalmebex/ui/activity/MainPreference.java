package com.jalmebex.ui.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The settings screen. Its values live in the default shared preferences.
 */
public class MainPreference extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preference);
    }
}
