/*
 * Shows quotes loaded through QuoteDAO one at a time, with next and previous buttons, horizontal
 * swipes and a numbered jump dialog for moving, and three toggles that switch the shown
 * translation. Two pieces of shared state drive every render: the index selectedQuote and the
 * language code flag. setSelectedQuoteText reads both, rebuilds a justified DocumentView inside
 * the linearLayout6 container, updates the counter and the end-of-list buttons, and saves the
 * index in the activity's preferences so a later launch resumes there. When the colour preference
 * is on, leaving a quote by next or previous marks it read in the database, which changes its
 * colours. The share button renders the current texts into a PNG and offers it through a send
 * chooser.
 */
package com.melnenix.shikshapatri.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnenix.shikshapatri.R;
import com.melnenix.shikshapatri.facebook.AsyncFacebookRunner;
import com.melnenix.shikshapatri.facebook.Facebook;
import com.melnenix.shikshapatri.handler.QuoteDAO;
import com.melnenix.shikshapatri.vo.Quote;
import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Serves as its own click and touch listener; onClick and onTouch dispatch on the view id.
 */
public class FragmentQuoteRending extends Fragment implements View.OnClickListener,
		View.OnTouchListener {

	private String TAG = FragmentQuoteRending.class.getSimpleName();

	/**
	 * Both are built in setAnimation as one-second alpha fades, fade-in and fade-out.
	 */
	Animation in, out;
	private TextView txtQuoteRend, txtCount, txtQuoteSans;
	private ImageView btnNext, btnPrev, btnJump, btnShare;
	private ToggleButton btn_eng, btn_guj, btn_hnd;
	private RelativeLayout rl;
	/**
	 * Horizontal distance in pixels between the down and up points of the last completed touch.
	 */
	private float moveCount;
	/**
	 * The x1/y1 pair is taken at ACTION_DOWN, x2/y2 at each ACTION_MOVE and x3/y3 at ACTION_UP;
	 * only x1 and x3 decide a swipe.
	 */
	private float x1 = 0, y1 = 0, x2 = 0, y2 = 0, x3 = 0, y3 = 0;
	private View activityView;
	/**
	 * Zero-based index into quoteList; the counter shows it plus one, so index 0 of 20 reads "1 of
	 * 20".
	 */
	public int selectedQuote = 0;
	private Typeface gujaratifont;
	private Typeface englishfont;
	private Typeface sanskritfont;
	private Typeface hindifont;
	/**
	 * Static, so it is shared by every instance; it is refreshed here on activity creation, while
	 * the navigation methods read the preference again on each call.
	 */
	public static boolean setSound = true;

	public static FragmentQuoteRending newInstance(Bundle args) {
		FragmentQuoteRending instance = new FragmentQuoteRending();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_quote_reading,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final View view = getView();
		
		// The order matters: the quote list must be loaded before the saved index is restored,
		// since the clamp reads the list size, and both must be set before setViews renders the
		// first quote.
		setAnimation();
		setSound = getSoundStatus();
		quoteList = getQuoteList();
		selectedQuote = getLastReadQuoteInPreferences(getActivity());
		setViews(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "Shikshapatri Reading");
	}

	private void setViews(View view) {
		activityView = view;
		// The Sanskrit and Hindi typefaces are created from the same asset file.
		gujaratifont = Typeface.createFromAsset(getActivity().getAssets(),
				"BGOT.TTF");

		englishfont = Typeface.createFromAsset(getActivity().getAssets(),
				"Myriad Pro Regular.ttf");

		sanskritfont = Typeface.createFromAsset(getActivity().getAssets(),
				"KA.TTF");
		
		hindifont = Typeface.createFromAsset(getActivity().getAssets(),
				"KA.TTF");

		txtQuoteRend = (TextView) view.findViewById(R.id.txtQuote);
		txtQuoteSans = (TextView) view.findViewById(R.id.txtQuoteSans);

		btn_eng = (ToggleButton) view.findViewById(R.id.btn_eng);
		btn_hnd = (ToggleButton) view.findViewById(R.id.btn_hnd);
		btn_guj = (ToggleButton) view.findViewById(R.id.btn_guj);
		txtCount = (TextView) view.findViewById(R.id.txtConunt);
		btnNext = (ImageView) view.findViewById(R.id.btn_next);
		btnPrev = (ImageView) view.findViewById(R.id.btn_prev);
		btnJump = (ImageView) view.findViewById(R.id.btn_jump);
		btnShare = (ImageView) view.findViewById(R.id.btn_share);

		txtQuoteSans.setTypeface(sanskritfont);
		txtQuoteRend.setTypeface(gujaratifont);

		// Checking the Gujarati toggle matches the default flag of 0, so the first render uses the
		// Gujarati font.
		btn_guj.setChecked(true);
		// Renders once before any listener is attached, so the initial text, colours and counter
		// appear without user input.
		setSelectedQuoteText();

		rl = (RelativeLayout) view.findViewById(R.id.linearLayout6);
		// Touches on the quote container are fed to touchChangeQuote to detect swipes.
		rl.setOnTouchListener(this);

		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnJump.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btn_eng.setOnClickListener(this);
		btn_guj.setOnClickListener(this);
		btn_hnd.setOnClickListener(this);
		txtQuoteSans.setOnTouchListener(this);
		txtQuoteRend.setOnTouchListener(this);

		setFacebookLoginCredential();
	}

	/**
	 * Static and public; setFacebookLoginCredential overwrites it from the facebook_id string
	 * resource each time the views are set up.
	 */
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private Facebook mFacebook = null;

	private AsyncFacebookRunner mAsyncRunner = null;
	/**
	 * Loaded in full when the activity is created; setQuoteIsRead updates the isRead field of its
	 * entries in place to keep them in step with the database.
	 */
	List<Quote> quoteList;

	private void setFacebookLoginCredential() {

		APP_ID = getResources().getString(R.string.facebook_id);
		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	}

	private List<Quote> getQuoteList() {
		QuoteDAO quoteDAO = new QuoteDAO(getActivity());
		return quoteDAO.getAllQuotes();
	}

	/**
	 * Language code: 0 is Gujarati, 1 English, 2 Hindi. The toggles set it, and every text, font
	 * and size choice below reads it.
	 */
	private int flag = 0;

	/**
	 * Picks the translation field for the current flag. With a null or empty list it hides the
	 * jump and share buttons and returns a fallback: "No Quote Found" for English and Hindi, and a
	 * fixed string meant for the Gujarati font for any other flag.
	 */
	private String getSelectedQuote(int currentPosition) {
		String quote = "";
		if (quoteList != null && quoteList.size() > 0) {
			quote = flag == 1 ? quoteList.get(currentPosition).getQuote_eng()
					: flag == 2 ? quoteList.get(currentPosition).getQuote_hindi()
					: quoteList.get(currentPosition).getQuote_guj();
		} else {
			btnJump.setVisibility(View.INVISIBLE);
			btnShare.setVisibility(View.INVISIBLE);
			quote = flag == 1 ? "No Quote Found" : flag == 2 ? "No Quote Found" : (flag == 0 ? "fkuE  \u00f5\u00f0kux \u2122\u00dake."
					: "fkuE  \u00f5\u00f0kux \u2122\u00dake.");
		}
		return quote;
	}

	/**
	 * Returns an empty string when no quotes are loaded, so the Sanskrit view is simply blank.
	 */
	private String getSanskritQuote(int currentPosition) {
		String quote = "";
		if (quoteList != null && quoteList.size() > 0)
			quote = quoteList.get(currentPosition).getQuote_sanskrit();
		return quote;
	}

	/**
	 * The read state is stored as text; only "1", compared without regard to case, counts as read,
	 * and an empty list counts as unread.
	 */
	private boolean getSelectedQuoteIsRead(int currentPosition) {
		boolean isRead = false;
		if (quoteList != null && quoteList.size() > 0)
			isRead = quoteList.get(currentPosition).getIsRead()
					.equalsIgnoreCase("1");
		return isRead;
	}

	/**
	 * Reads the default shared preferences, where a key that was never set yields true, so sound
	 * is on until the user turns it off.
	 */
	private boolean getSoundStatus() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getBaseContext());
		System.out.println("Sound: "
				+ prefs.getBoolean("next_previous_sound", true));
		return prefs.getBoolean("next_previous_sound", true);
	}

	/**
	 * Same default-true rule: read quotes change colour unless the setting has been switched off.
	 */
	private boolean isColorChangeReadQuote() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity().getBaseContext());
		System.out.println("Color: "
				+ prefs.getBoolean("change_quote_color_when_quote_read", true));

		return prefs.getBoolean("change_quote_color_when_quote_read", true);
	}

	private void setAnimation() {
		in = new AlphaAnimation(0.0f, 1.0f);
		in.setDuration(1000);
		out = new AlphaAnimation(1.0f, 0.0f);
		out.setDuration(1000);
	}

	@Override
	public void onClick(View v) {
		Log.v("click", "");
		switch (v.getId()) {
		case R.id.btn_next:
			Log.v("Cick n next", "");
			setNextQuote();
			break;

		case R.id.btn_prev:
			setPrevQuote();
			break;

		// Each language toggle sets flag and re-renders; addDocumentView then restyles all three
		// toggles for the new flag.
		case R.id.btn_hnd:
			flag = 2;
			Log.v("click eng", "");
			setSelectedQuoteText();
			break;

		case R.id.btn_eng:
			flag = 1;
			Log.v("click eng", "");
			setSelectedQuoteText();
			break;

		case R.id.btn_guj:
			flag = 0;
			Log.v("click eng", "");
			setSelectedQuoteText();
			break;

		case R.id.btn_share:

			Uri uriToImage = Uri.fromFile(createFileFromQuote());

			Intent shareIntent = new Intent();

			shareIntent.setAction(Intent.ACTION_SEND);

			shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);

			shareIntent.setType("image/jpeg");

			startActivity(Intent.createChooser(shareIntent, getResources()
					.getText(R.string.app_name_final)));

			break;
		// The number typed is one-based. Only 1 through the quote count is accepted and anything
		// else is ignored without a message; for example, 5 with 20 quotes sets selectedQuote to
		// 4.
		case R.id.btn_jump:
			// Alert for enter quote no for jump
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					getActivity());
			final EditText input = new EditText(getActivity());
			// DigitsKeyListener limits input to digits, so parseInt below sees no signs or
			// letters.
			input.setKeyListener(new DigitsKeyListener());
			alertDialogBuilder.setView(input);
			// set dialog message
			alertDialogBuilder
					.setTitle(R.string.go_to)
					.setMessage(R.string.enter_quote_no)
					.setPositiveButton("Go",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Editable go_to = input.getText();
									if (go_to.toString() != null
											&& go_to.toString().trim().length() >= 1) {
										int goTOQuote = Integer
												.parseInt(go_to.toString()
														.trim());
										Log.v(TAG, "===goTOQuote====" + goTOQuote);
										if (goTOQuote > 0
												&& goTOQuote <= getQuoteListCount()) {
											selectedQuote = (goTOQuote - 1);
											// Both buttons are re-enabled first, because
											// setSelectedQuoteText only ever disables them at the
											// ends; the checks that follow turn off the button at
											// whichever end was reached.
											btnNext.setEnabled(true);
											btnPrev.setEnabled(true);
											setSelectedQuoteText();
											if (goTOQuote == getQuoteListCount()) {
												btnNext.setEnabled(false);
												btnPrev.setEnabled(true);
											}
											if (goTOQuote == 1) {
												btnPrev.setEnabled(false);
												btnNext.setEnabled(true);
											}
											Log.v(TAG, "===selectedQuote===="
													+ selectedQuote);
										}
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();

			break;

		default:
			break;
		}
	}

	/**
	 * Plays the beep with a new MediaPlayer on each call, releasing it when playback completes or
	 * at once if sound is off. It advances only when a later quote exists: with 10 quotes at index
	 * 9, 10 < 10 fails and nothing changes. The quote being left is marked read before the index
	 * moves.
	 */
	private void setNextQuote() {
		final MediaPlayer mp = MediaPlayer.create(getActivity()
				.getBaseContext(), R.raw.beep1);

		if (getSoundStatus()) {
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}

			});
		} else {
			mp.release();
		}

		Log.v(TAG, "===selectedQuote====" + selectedQuote);
		Log.v(TAG, "===getQuoteListCount()====" + getQuoteListCount());
		if (selectedQuote + 1 < getQuoteListCount()) {
			setQuoteIsRead();
			selectedQuote++;
			setSelectedQuoteText();
			btnPrev.setEnabled(true);
		}
	}

	/**
	 * Acts only when the colour preference is on and the quote is still "0". It writes "1" to the
	 * database and then to the in-memory entry, so the next render's colour reflects it without
	 * reloading the list.
	 */
	private void setQuoteIsRead() {
		if (isColorChangeReadQuote()) {
			if (quoteList.get(selectedQuote).getIsRead()
					.equalsIgnoreCase("0")) {
				QuoteDAO quoteDAO = new QuoteDAO(getActivity());
				quoteDAO.updateIsRead(quoteList.get(selectedQuote)
						.getId(), "1");
				quoteList.get(selectedQuote).setIsRead("1");
			}
		}
	}

	/**
	 * Mirror of setNextQuote: at index 0 the check 0 - 1 > -1 fails, so the first quote stays put.
	 */
	private void setPrevQuote() {
		final MediaPlayer mp = MediaPlayer.create(getActivity()
				.getBaseContext(), R.raw.beep1);

		if (getSoundStatus()) {
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}

			});
		} else {
			mp.release();
		}
		
		Log.v(TAG, "===selectedQuote====" + selectedQuote);
		Log.v(TAG, "===getQuoteListCount()====" + getQuoteListCount());
		if ((selectedQuote - 1) > -1) {
			setQuoteIsRead();
			selectedQuote--;
			setSelectedQuoteText();
			btnNext.setEnabled(true);
		}
	}

	/**
	 * Sets txtQuoteRend's text and font even though a DocumentView is what gets added below,
	 * because createFileFromQuote reads the translation back from txtQuoteRend when drawing the
	 * shared image.
	 */
	private void setSelectedQuoteText() {

		txtQuoteRend.setText(getSelectedQuote(selectedQuote));

		if (btn_eng.isChecked()) {
			txtQuoteRend.setTypeface(englishfont);
			
		}

		if (btn_hnd.isChecked()) {
			txtQuoteRend.setTypeface(hindifont);
		}
		
		if (btn_guj.isChecked()) {
			txtQuoteRend.setTypeface(gujaratifont);
		}

		txtQuoteSans.setText(getSanskritQuote(selectedQuote));

		// addDocumentView styles the view using the current flag and read state; hyphenation is
		// turned on after it returns.
		documentView = addDocumentView(getSelectedQuote(selectedQuote), 0);
		documentView.getDocumentLayoutParams().setHyphenated(true);
		RelativeLayout linearLayout = (RelativeLayout) activityView
				.findViewById(R.id.linearLayout6);
		// Clearing the container first keeps only the newly built DocumentView in it; any views
		// placed there in the layout are removed as well.
		linearLayout.removeAllViews();
		linearLayout.addView(documentView);
		documentView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.grow_from_top));
		txtQuoteSans.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.grow_from_top));
		// With no quotes the counter is hidden rather than showing "1 of 0".
		if (quoteList != null && quoteList.size() > 0)
			txtCount.setText((selectedQuote + 1) + " of "
					+ getQuoteListCount());
		else {
			txtCount.setVisibility(View.INVISIBLE);
		}
		// Saved on every render, including language switches, so the stored index always matches
		// what is on screen.
		putLastReadQuoteInPreferences(getActivity(), selectedQuote);
		// Buttons are only disabled here; the navigation and jump code re-enable the opposite
		// button when leaving an end.
		if (selectedQuote < 1)
			btnPrev.setEnabled(false);

		if (selectedQuote == (getQuoteListCount() - 1)) {
			btnNext.setEnabled(false);
		}
	}

	private int getQuoteListCount() {
		return quoteList != null ? quoteList.size() : 0;
	}

	/**
	 * Returns true, consuming the event, for the container and txtQuote. txtQuoteSans also has
	 * this listener but falls to the default branch, so its touches return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean returnValue = true;

		switch (v.getId()) {

		case R.id.linearLayout6:
			touchChangeQuote(v, event);
			break;

		case R.id.txtQuote:
			touchChangeQuote(v, event);
			break;

		default:
			returnValue = false;
			break;
		}

		return returnValue;
	}

	/**
	 * Compares only the horizontal positions of ACTION_DOWN and ACTION_UP. A rightward move over
	 * 150 px goes to the previous quote and a leftward one goes to the next; for example, down at
	 * x=400 and up at x=200 gives 200 and shows the next quote. Exactly 150 px, or no horizontal
	 * change, does nothing. The false result is ignored by onTouch.
	 */
	public boolean touchChangeQuote(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getX();
			y1 = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			x2 = event.getX();
			y2 = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			x3 = event.getX();
			y3 = event.getY();
			// A horizontal swipe of more than 150px changes the quote
			if (x1 < x3) {
				moveCount = (x3 - x1);
				if (moveCount > 150) {
					setPrevQuote();
				}
			} else if (x1 > x3) {
				moveCount = (x1 - x3);
				if (moveCount > 150) {
					setNextQuote();
				}
			}
			break;

		}
		return false;
	}

	private boolean putLastReadQuoteInPreferences(Activity activity,
			int lastReadQuoteIndex) {
		// The activity's private preferences file keeps this index per activity.
		SharedPreferences sharedPreferences = activity.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("lastreadquote", lastReadQuoteIndex);
		// commit writes synchronously; the method returns true whether or not the write succeeded.
		editor.commit();
		return true;
	}

	private int getLastReadQuoteInPreferences(Activity activity) {
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		// Falls back to index 0 when nothing has been saved yet.
		int lastReadQuoteIndex = preferences.getInt("lastreadquote", 0);
		// A stored index at or above the list size is pulled back to the last index, e.g. 12 with
		// 10 quotes gives 9. With an empty list this yields -1, which the next check turns into 0.
		if (lastReadQuoteIndex >= quoteList.size()) {
			lastReadQuoteIndex = quoteList.size() - 1;
		}
		if (lastReadQuoteIndex < 0) {
			lastReadQuoteIndex = 0;
		}
		return lastReadQuoteIndex;
	}

	/**
	 * Draws a 480x800 image: a stretched background, a top panel with the app title, a centred
	 * image and two small side images, then the Sanskrit text, the selected translation and a
	 * footer line. It writes the result as shikshapatri.png in a shikshapatri folder on external
	 * storage, overwriting the same file on each share, and returns that file even when writing
	 * fails.
	 */
	public File createFileFromQuote() {
		Bitmap bitmap;

		int w = 480, h = 800;

		Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types

		bitmap = Bitmap.createBitmap(w, h, conf);

		Canvas canDraw = new Canvas(bitmap);

		canDraw.drawColor(Color.parseColor("#ffffff"));// white

		Paint paint1 = new Paint();
		paint1.setColor(Color.BLACK);
		paint1.setStrokeWidth(1);
		paint1.setStyle(Paint.Style.FILL_AND_STROKE);
		paint1.setShader(new RadialGradient(w / 2, h / 2, 266, Color
				.parseColor("#9b181d"), Color.parseColor("#5e1111"),
				Shader.TileMode.MIRROR));

		// The background drawable is stretched to the full 480x800; createBitmap with an identity
		// matrix yields a same-size copy that is drawn at the origin.
		Bitmap bmpt = convertToBitmap(getResources().getDrawable(
				R.drawable.background1), w, h);
		Matrix matrix = new Matrix();

		Log.i(TAG, bmpt.getWidth() + " : " + bmpt.getHeight());

		Bitmap dstbmp = Bitmap.createBitmap(bmpt, 0, 0, bmpt.getWidth(),
				bmpt.getHeight(), matrix, true);
		canDraw.drawBitmap(dstbmp, 0, 0, null);

		// The top panel is 600 px wide on a 480 px canvas, so its right 120 px fall outside the
		// bitmap.
		Bitmap bmptop = convertToBitmap(getResources().getDrawable(
				R.drawable.top_panel), 600, 80);
		Matrix matrixTop = new Matrix();

		Bitmap bmptop1 = Bitmap.createBitmap(bmptop, 0, 0, bmptop.getWidth(),
				bmptop.getHeight(), matrixTop, true);
		canDraw.drawBitmap(bmptop1, 0, 0, null);

		Bitmap bmpSectop = convertToBitmap(getResources().getDrawable(
				R.drawable.nar_narayan_dev_small), 200, 200);
		Matrix matrixSectop = new Matrix();

		Bitmap bmpSectop1 = Bitmap.createBitmap(bmpSectop, 0, 0, bmpSectop
				.getWidth(), bmpSectop.getHeight(), matrixSectop, true);
		// Centred horizontally and placed just under the panel: x = 240 - 100 = 140, y = 80.
		canDraw.drawBitmap(bmpSectop1,
				canDraw.getWidth() / 2 - (bmpSectop1.getWidth() / 2),
				bmptop.getHeight(), null);

		Bitmap bmpSecLeft = convertToBitmap(getResources().getDrawable(
				R.drawable.chin1), 50, 62);
		Matrix matrixSecLeft = new Matrix();

		Bitmap bmpSecLeft1 = Bitmap.createBitmap(bmpSecLeft, 0, 0, bmpSecLeft
				.getWidth(), bmpSecLeft.getHeight(), matrixSecLeft, true);
		// The two 50x62 side images sit 50 px below the panel, at x 80 and x 355.
		canDraw.drawBitmap(bmpSecLeft1, 80, bmptop.getHeight() + 50, null);

		Bitmap bmpSecRight = convertToBitmap(getResources().getDrawable(
				R.drawable.chin1), 50, 62);
		Matrix matrixSecRight = new Matrix();

		Bitmap bmpSecRight1 = Bitmap.createBitmap(bmpSecRight, 0, 0, bmpSecRight
				.getWidth(), bmpSecRight.getHeight(), matrixSecRight, true);
		canDraw.drawBitmap(bmpSecRight1, 355, bmptop.getHeight() + 50, null);

		// set paint options
		Paint topPaint = new Paint();
		topPaint.setColor(Color.parseColor("#ffffff"));
		topPaint.setStrokeWidth(4);
		topPaint.setDither(true);
		topPaint.setStyle(Paint.Style.FILL);
		topPaint.setStrokeJoin(Paint.Join.ROUND);
		topPaint.setStrokeCap(Paint.Cap.ROUND);
		topPaint.setAntiAlias(true);
		topPaint.setTextSize(27);
		topPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		topPaint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of descent plus ascent, where ascent is negative, centres the title's
		// glyphs vertically in the 80 px panel rather than placing the baseline at its middle.
		int yPos = (int) ((bmptop1.getHeight() / 2) - ((topPaint.descent() + topPaint
				.ascent()) / 2));
		int xPos = canDraw.getWidth() / 2;

		canDraw.drawText(getResources().getString(R.string.app_name_final),
				xPos, yPos, topPaint);

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ae3b08"));
		paint.setStrokeWidth(3);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setTextSize(25);
		if (flag == 0)
			paint.setTypeface(gujaratifont);
		if (flag == 1)
			paint.setTypeface(englishfont);
		if (flag == 2)
			paint.setTypeface(hindifont);
		paint.setTextAlign(Paint.Align.CENTER);
		xPos = canDraw.getWidth() / 2;

		TextPaint mTextPaint = new TextPaint();
		
		mTextPaint.setColor(Color.parseColor("#ae3b08"));
		mTextPaint.setStrokeWidth(3);
		mTextPaint.setDither(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeJoin(Paint.Join.ROUND);
		mTextPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(25);
		mTextPaint.setTypeface(sanskritfont);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		
		// The Sanskrit text wraps at 480 - 40 = 440 px.
		StaticLayout mTextLayout = new StaticLayout(txtQuoteSans.getText().toString(),
				mTextPaint, canDraw.getWidth() - 40, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false); 
		
		// yPos = 80 + 200 = 280, so the translation below moves the canvas origin to (240, 360)
		// before the Sanskrit layout is drawn.
		yPos = bmptop1.getHeight() + bmpSectop1.getHeight();
		canDraw.save();
		canDraw.translate(xPos, (yPos + 80));
		mTextLayout.draw(canDraw);
		
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(20);
		mTextPaint.setColor(Color.parseColor("#ae3b08"));
		mTextPaint.setStrokeWidth(3);
		mTextPaint.setDither(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeJoin(Paint.Join.ROUND);
		mTextPaint.setStrokeCap(Paint.Cap.ROUND);
		mTextPaint.setAntiAlias(true);
		// Size 25 is a baseline that the flag checks below override: 25 for Gujarati and Hindi, 20
		// for English.
		mTextPaint.setTextSize(25);
		if (flag == 0){
			mTextPaint.setTextSize(25);
			mTextPaint.setTypeface(gujaratifont);
		}
		if (flag == 1){
			mTextPaint.setTextSize(20);
			mTextPaint.setTypeface(englishfont);
		}
		if (flag == 2){
			mTextPaint.setTextSize(25);
			mTextPaint.setTypeface(hindifont);
		}
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		
		// The translation wraps at 480 - 55 = 425 px, using the text currently shown in
		// txtQuoteRend.
		StaticLayout mTextLayout1 = new StaticLayout(txtQuoteRend.getText().toString(),
				mTextPaint, canDraw.getWidth() - 55, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

		canDraw.save();
		System.out.println("ypos: " + canDraw.getWidth());
		// Translations add up because nothing is restored in between: (240 - 240, 280 - 100) = (0,
		// 180) added to (240, 360) puts this layout's origin at (240, 540).
		canDraw.translate((xPos - 240), (yPos - 100));
		mTextLayout1.draw(canDraw);
		
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(16);
		mTextPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
		mTextPaint.setColor(Color.parseColor("#ae3b08"));
		yPos = bmptop1.getHeight() / 2;
		System.out.println("YPoint: " + yPos);
		// Still in the translated frame: x = 240 - 450 = -210 and y = 40 + 200 = 240, so the
		// footer's left edge lands at bitmap position (30, 780).
		canDraw.drawText("www.sample-site.example", (xPos - 450), yPos + 200, mTextPaint);

		// store it in the SDcard folder
		String extr = Environment.getExternalStorageDirectory().toString();

		File mFolder = new File(extr + "/shikshapatri");
		String s = "shikshapatri.png";

		if (!mFolder.exists()) {
			// mkdir creates only the last folder level; if it fails, opening the stream throws and
			// the error is only printed.
			mFolder.mkdir();
		}

		File f = new File(mFolder.getAbsolutePath(), s);

		try {

			FileOutputStream fos = new FileOutputStream(f);

			// PNG is lossless, so the quality value of 70 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);

			fos.flush();

			fos.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();

		}

		return f;
	}

	/**
	 * Returns a new ARGB_8888 bitmap of exactly the given size with the drawable stretched to fill
	 * it, ignoring the drawable's own aspect ratio.
	 */
	public Bitmap convertToBitmap(Drawable drawable, int widthPixels,
			int heightPixels) {
		Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mutableBitmap);
		drawable.setBounds(0, 0, widthPixels, heightPixels);
		drawable.draw(canvas);

		return mutableBitmap;
	}

	/**
	 * Holds the DocumentView built by the last call to setSelectedQuoteText.
	 */
	DocumentView documentView;

	/**
	 * Builds a DocumentView for the quote text, laid out left to right.
	 *
	 * @param article
	 *            text to show
	 * @param type
	 *            layout type passed to DocumentView
	 */
	public DocumentView addDocumentView(CharSequence article, int type) {
		return addDocumentView(article, type, false);
	}

	/**
	 * Builds a DocumentView for the quote text, styled for the selected
	 * language and read state.
	 *
	 * @param article
	 *            text to show
	 * @param type
	 *            layout type passed to DocumentView
	 * @param rtl
	 *            whether the text is laid out in reverse
	 */
	public DocumentView addDocumentView(CharSequence article, int type,
			boolean rtl) {

		// Besides building the view, this restyles shared views: the read state colours
		// txtQuoteSans, txtCount and the document text, and the flag decides which toggle gets the
		// white background.
		DocumentView documentView = new DocumentView(getActivity(), type);

		if (getSelectedQuoteIsRead(selectedQuote)) {
			txtQuoteSans.setTextColor(getResources().getColor(
					R.color.text_color));
			txtCount.setTextColor(getResources().getColor(R.color.text_color));
			documentView.getDocumentLayoutParams().setTextColor(
					getResources().getColor(R.color.text_color));
		} else {
			txtQuoteSans.setTextColor(getResources().getColor(
					R.color.statusbar_background_color));
			txtCount.setTextColor(getResources().getColor(
					R.color.statusbar_background_color));
			documentView.getDocumentLayoutParams().setTextColor(
					getResources().getColor(R.color.statusbar_background_color));
		}

		if (flag == 1) {

			btn_eng.setBackgroundResource(R.drawable.toggle_white);
			btn_guj.setBackgroundResource(R.drawable.toggle_button);
			btn_hnd.setBackgroundResource(R.drawable.toggle_button);

			btn_eng.setTextColor(getResources().getColor(R.color.text_color));
			btn_guj.setTextColor(getResources().getColor(R.color.white));
			btn_hnd.setTextColor(getResources().getColor(R.color.white));
			documentView.getDocumentLayoutParams().setLineHeightMultiplier(1.3f);
			// getDimension returns pixels already scaled from sp, which is why the size is passed
			// as COMPLEX_UNIT_PX. English uses 17sp with 1.3 line spacing, while Gujarati and
			// Hindi use 23sp with 1.0.
			documentView.getDocumentLayoutParams().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_17sp));
			documentView.getDocumentLayoutParams().setTextTypeface(englishfont);
		} else if (flag == 0) {

			btn_guj.setBackgroundResource(R.drawable.toggle_white);
			btn_eng.setBackgroundResource(R.drawable.toggle_button);
			btn_hnd.setBackgroundResource(R.drawable.toggle_button);

			btn_guj.setTextColor(getResources().getColor(R.color.text_color));
			btn_eng.setTextColor(getResources().getColor(R.color.white));
			btn_hnd.setTextColor(getResources().getColor(R.color.white));
			documentView.getDocumentLayoutParams().setLineHeightMultiplier(1.0f);
			documentView.getDocumentLayoutParams().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_23sp));
			documentView.getDocumentLayoutParams().setTextTypeface(gujaratifont);
		}
		else if (flag == 2) {

			btn_hnd.setBackgroundResource(R.drawable.toggle_white);
			btn_eng.setBackgroundResource(R.drawable.toggle_button);
			btn_guj.setBackgroundResource(R.drawable.toggle_button);

			btn_hnd.setTextColor(getResources().getColor(R.color.text_color));
			btn_eng.setTextColor(getResources().getColor(R.color.white));
			btn_guj.setTextColor(getResources().getColor(R.color.white));
			documentView.getDocumentLayoutParams().setLineHeightMultiplier(1.0f);
			documentView.getDocumentLayoutParams().setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_23sp));
			documentView.getDocumentLayoutParams().setTextTypeface(hindifont);
		}

		// Applied for every flag; a flag outside 0 to 2 keeps the DocumentView's default size,
		// line height and typeface.
		documentView.getDocumentLayoutParams().setTextAlignment(
				TextAlignment.JUSTIFIED);

		documentView.getDocumentLayoutParams().setReverse(rtl);
		documentView.setText(article);
		return documentView;
	}
}
