/*
 * Hosts every screen in the activity's content area. The quote reader is added once when the
 * activity is first created. The sponsor list is swapped in through a back-stack entry, so Back
 * undoes the swap. Settings open as a separate activity.
 */
package com.melnenix.shikshapatri.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.fragment.FragmentQuoteRending;
import com.melnenix.shikshapatri.fragment.FragmentSelectListSponser;

/**
 * Opens on the quote reading screen. The menu shows the sponsor list in its place, which Back
 * leaves, and opens the settings.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment already in the content area, so
		// adding the reader again would put a second one on top of it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, FragmentQuoteRending.newInstance(null)).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_sponser:
			// Replacing and recording the step on the back stack lets Back pop it and bring the
			// reader back; without addToBackStack, Back would finish the activity.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, FragmentSelectListSponser.newInstance(null))
					.addToBackStack(null).commit();
			return true;
		case R.id.menu_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
