/*
 * Builds the settings screen from the preferences XML. PreferenceActivity saves each checkbox to
 * the default shared preferences, where the reader looks the values up.
 */
package com.melnenix.shikshapatri.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.melnenix.shikshapatri.R;

/**
 * The two switches the reading screen reads from the default preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
