/*
 * Drives the quote reader through MainActivity under Robolectric and checks what it shows and
 * stores: the counter, the quote text, button states, colours, read flags saved through QuoteDAO,
 * the beep player's state and the share intent. Each test stores a position through open before
 * the activity is built. Results are read back from the views, the database or the shadows. The
 * asserted texts and the total of five come from the database the application copies in at start.
 */
package com.melnenix.shikshapatri.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.activity.MainActivity;
import com.melnenix.shikshapatri.activity.SettingsActivity;
import com.melnenix.shikshapatri.application.QuoteApplication;
import com.melnenix.shikshapatri.handler.DatabaseHelper;
import com.melnenix.shikshapatri.handler.QuoteDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FragmentQuoteRendingTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled in creation order, so players.get(0) is the first MediaPlayer the screen makes.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private MainActivity activity;

	@Before
	public void knowTheBeep() {
		// Gives every data source a 100 ms duration and no preparation delay, so the shadow player
		// can prepare and start instead of failing on an unknown source.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * Writes the zero-based index the reader resumes from, under the preference file and key it
	 * reads, before the activity is built.
	 */
	private void open(int storedIndex) {
		app.getSharedPreferences("activity.MainActivity", 0).edit()
				.putInt("lastreadquote", storedIndex).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private TextView quote() {
		// The reader puts the quote text in the first child of this layout.
		return (TextView) ((ViewGroup) view(R.id.linearLayout6)).getChildAt(0);
	}

	private String count() {
		return ((TextView) view(R.id.txtConunt)).getText().toString();
	}

	private String readStatus(int index) {
		// Reads through a new QuoteDAO, so the flag reflects what was saved, not what is on
		// screen.
		return new QuoteDAO(app).getAllQuotes().get(index).getIsRead();
	}

	private int color(int id) {
		return app.getResources().getColor(id);
	}

	@Test
	public void opensAtTheStoredPositionClampedIntoRange() {
		// an install from an older version, which already has every table, is upgraded on open
		SQLiteDatabase older = QuoteApplication.databaseHelper.getWritableDatabase();
		// Setting the version one lower and closing the database makes the next
		// getWritableDatabase reopen it and run the helper's upgrade on a database that already
		// has every table; the rest of the test shows that open still works.
		older.setVersion(DatabaseHelper.DATABASE_VERSION - 1);
		older.close();
		open(2);
		// The counter shows the stored index plus one, so index 2 gives "3 of 5".
		assertEquals("3 of 5", count());
		assertEquals("Gujarati quote 3", quote().getText().toString());
		assertEquals("Sanskrit verse 3", ((TextView) view(R.id.txtQuoteSans)).getText().toString());
		assertTrue(((ToggleButton) view(R.id.btn_guj)).isChecked());
		// Quote 3 has not been read, so its text uses the unread colour; a read quote uses
		// text_color (see the check after moving back).
		assertEquals(color(R.color.statusbar_background_color), quote().getCurrentTextColor());

		open(5);
		// Index 5 is past the last index, 4, and is clamped to the last quote.
		assertEquals("5 of 5", count());
	}

	@Test
	public void nextAndPreviousMoveBeepMarkReadAndStopAtTheEnds() {
		open(0);
		assertFalse(view(R.id.btn_prev).isEnabled());
		view(R.id.btn_next).performClick();
		assertEquals("2 of 5", count());
		assertEquals("Gujarati quote 2", quote().getText().toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Moving marks the quote being left as read, not the one arrived at: after one Next, index
		// 0 is "1" and index 1 is still "0".
		assertEquals("1", readStatus(0));
		assertEquals("0", readStatus(1));
		assertTrue(view(R.id.btn_prev).isEnabled());

		view(R.id.btn_prev).performClick();
		assertEquals("1 of 5", count());
		// Going back from quote 2 marks it read, and quote 1, read earlier, now shows in
		// text_color.
		assertEquals("1", readStatus(1));
		assertEquals(color(R.color.text_color), quote().getCurrentTextColor());
		assertFalse(view(R.id.btn_prev).isEnabled());

		// Four more Next steps from quote 1 reach quote 5, where Next is disabled.
		for (int i = 0; i < 4; i++) {
			view(R.id.btn_next).performClick();
		}
		assertEquals("5 of 5", count());
		assertFalse(view(R.id.btn_next).isEnabled());
	}

	@Test
	public void settingsTurnOffTheBeepAndTheReadColour() {
		// Unchecking through the real preference screen stores false in the default preferences
		// the reader reads.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((CheckBoxPreference) settings.findPreference("next_previous_sound")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("change_quote_color_when_quote_read"))
				.setChecked(false);

		open(0);
		view(R.id.btn_next).performClick();
		view(R.id.btn_prev).performClick();
		assertEquals("1 of 5", count());
		// Both players created during the two moves end released without ever reaching STARTED, so
		// no beep is played.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		// With the read colour off, leaving quote 1 does not mark it read, and it keeps the unread
		// colour.
		assertEquals("0", readStatus(0));
		assertEquals(color(R.color.statusbar_background_color), quote().getCurrentTextColor());
	}

	private void swipe(float fromX, float toX) {
		View area = view(R.id.linearLayout6);
		// Down and up events 10 ms apart at the same height; only the horizontal distance decides
		// the move.
		area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void swipesOfMoreThan150pxMove() {
		open(0);
		// 200 px to the left moves forward; the 200 px right swipe below moves back; a 100 px
		// swipe is under the 150 px threshold and does nothing.
		swipe(400, 200);
		assertEquals("2 of 5", count());
		swipe(100, 300);
		assertEquals("1 of 5", count());
		swipe(400, 300);
		assertEquals("1 of 5", count());
	}

	@Test
	public void languageTogglesChangeTextTypefaceAndLook() {
		open(0);
		view(R.id.btn_eng).performClick();
		assertEquals("English quote 1", quote().getText().toString());
		// English text gets 1.3 line spacing, and switching back to Gujarati returns it to 1.0.
		assertEquals(1.3f, quote().getLineSpacingMultiplier(), 0);
		// The chosen language's toggle shows text_color and the others show white.
		assertEquals(color(R.color.text_color), ((TextView) view(R.id.btn_eng)).getCurrentTextColor());
		assertEquals(color(R.color.white), ((TextView) view(R.id.btn_guj)).getCurrentTextColor());

		view(R.id.btn_hnd).performClick();
		assertEquals("Hindi quote 1", quote().getText().toString());
		assertEquals(color(R.color.text_color), ((TextView) view(R.id.btn_hnd)).getCurrentTextColor());
		assertEquals(color(R.color.white), ((TextView) view(R.id.btn_eng)).getCurrentTextColor());

		view(R.id.btn_guj).performClick();
		assertEquals("Gujarati quote 1", quote().getText().toString());
		assertEquals(1.0f, quote().getLineSpacingMultiplier(), 0);
		assertEquals(color(R.color.text_color), ((TextView) view(R.id.btn_guj)).getCurrentTextColor());
	}

	private void jump(String number) {
		view(R.id.btn_jump).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the OK button posts, so the counter is updated
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void jumpGoesToAGoodNumberOnly() {
		open(0);
		jump("5");
		assertEquals("5 of 5", count());
		// Jumping to the last quote disables Next; jumping to 3 re-enables both buttons.
		assertFalse(view(R.id.btn_next).isEnabled());
		jump("3");
		assertEquals("3 of 5", count());
		assertTrue(view(R.id.btn_next).isEnabled());
		assertTrue(view(R.id.btn_prev).isEnabled());
		// An empty entry, 6 (past the five quotes) and 0 are all refused, so the counter stays at
		// "3 of 5"; only 1 to 5 are accepted.
		jump("");
		jump("6");
		jump("0");
		assertEquals("3 of 5", count());
	}

	@Test
	public void shareWritesThePictureAndOpensAChooser() {
		open(0);
		view(R.id.btn_share).performClick();
		// Share first writes the screen picture as a 480 by 800 bitmap to this file on external
		// storage.
		File picture = new File(Environment.getExternalStorageDirectory(), "shikshapatri/shikshapatri.png");
		Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
		assertEquals(480, bitmap.getWidth());
		assertEquals(800, bitmap.getHeight());

		// The chooser wraps the real share intent, which carries the written file's Uri as its
		// stream.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void anEmptyTableShowsThePlaceholder() {
		// Deleting every quote row before the activity is built makes the reader open on an empty
		// table.
		QuoteApplication.databaseHelper.getWritableDatabase().delete(DatabaseHelper.QUOTE_TAB, null, null);
		open(0);
		// INVISIBLE hides the jump, share and counter views while keeping their space in the
		// layout.
		assertEquals(View.INVISIBLE, view(R.id.btn_jump).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.btn_share).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.txtConunt).getVisibility());
		view(R.id.btn_eng).performClick();
		// The placeholder text stays after a language switch, not only on first display.
		assertEquals("No Quote Found", quote().getText().toString());
	}
}
