/*
 * Builds and resumes MainActivity under Robolectric and checks which fragment fills the content
 * area: the reader at start, then the sponsor list after the menu, then the reader again after
 * Back. It also checks that the settings item starts SettingsActivity.
 */
package com.melnenix.shikshapatri.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.fragment.FragmentQuoteRending;
import com.melnenix.shikshapatri.fragment.FragmentSelectListSponser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new test instance per method, so every test gets a freshly built activity.
	 */
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private Fragment shown() {
		// Fragment commits are queued, so pending transactions are run first, or findFragmentById
		// would still see the earlier fragment.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void opensTheQuoteScreen() {
		assertTrue(shown() instanceof FragmentQuoteRending);
		// The reader opens on the first of the five quotes in the bundled database.
		assertEquals("1 of 5", ((TextView) activity.findViewById(R.id.txtConunt)).getText().toString());
	}

	@Test
	public void menuOpensTheSponsorListAndTheSettings() {
		// With no active network the sponsor list takes its offline path, so no download is tried
		// while the list is on screen.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.menu_sponser);
		assertTrue(shown() instanceof FragmentSelectListSponser);
		activity.onBackPressed();
		assertTrue(shown() instanceof FragmentQuoteRending);

		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		// The shadow records startActivity instead of launching anything, and
		// getNextStartedActivity reads that record back.
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
