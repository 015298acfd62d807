/*
 * Runs a paged text reader with one bundled audio track, a row of footer buttons, settings
 * dialogs, banner and interstitial ads, and analytics. onCreate builds the pager over two string
 * arrays, restores the saved page, hides the player panel and starts a progress loop that repeats
 * every second. Playback state lives in static fields that every callback shares. togglePlayback
 * builds or resumes the player, stopPlayback and releasePlayer tear it down, and audio focus
 * changes go through togglePlaybackOnFocusChange. While audio plays, CustomViewPager paging is
 * off, so the arrows and the Go dialog refuse to move. Settings dialogs write shared preferences
 * and then call pageAdapter.refresh so the pages redraw.
 */
package com.welreno.ardaas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is itself the listener for audio focus, track completion, page changes, button
 * touches and seek bar drags, so each of these callbacks reads and writes the same fields.
 */
public class MyFragmentActivity extends FragmentActivity implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, ViewPager.OnPageChangeListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener

{	String screenName = "ArdasActivity";
	MenuHelper menuHelper = new MenuHelper(this);

	/**
	 * These are static, so they outlive one activity instance, and onCreate reassigns the adapter,
	 * pager, player layout and seek bar each time it runs.
	 */
	static PageAdapter pageAdapter;
	static CustomViewPager pager;
	ImageView playPauseButton;
	static LinearLayout playerLayout;
	static SeekBar seekBar;
	/**
	 * Runs progressRunnable on the main thread. onBackPressed, home navigation and onDestroy clear
	 * it.
	 */
	Handler handler = new Handler();

	static AudioManager audioManager;
	static MediaPlayer mediaPlayer;
	/**
	 * Set to true whenever the next play must build a player from the raw resource. togglePlayback
	 * and togglePlaybackOnFocusChange set it to false once they create one.
	 */
	static boolean needsNewPlayer = true;
	static boolean isPlayingAudio;
	/**
	 * Set to true right after a new player is created or after stopPlayback, and cleared by a
	 * pause. togglePlayback uses it to choose between the playing toast and the resumed toast.
	 */
	static boolean audioStarted;
	static boolean audioPrepared;
	/**
	 * Only a pause caused by focus loss sets this. A later focus gain then resumes playback.
	 */
	static boolean isAudioPaused;
	static boolean isPlaybackActive;

	/**
	 * Preference key for the last playback position in milliseconds. The progress loop writes it
	 * every second while audio plays, and stopPlayback resets it to 0.
	 */
	static String audioPositionKey = "audio_position_db";
	static Toast toast;
	AlertDialog dialog;
	/**
	 * Holds the last size picked in the font dialog. It stays null until setFontSize or that
	 * dialog assigns it.
	 */
	private static Float fontSize;
	/**
	 * Points at different preference files over time. onCreate opens the rater file first and then
	 * replaces it with the general file, which every later read and write uses.
	 */
	static SharedPreferences preferences;
	AdManager adManager;
	AdView adView;
	private static InterstitialAd interstitialAd;
	ErrorLogger errorLogger = new ErrorLogger();

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fragment_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Only the seek bar setup and AppSetup run while the rater file is current. The editor
		// taken here is replaced when a new one is taken from the general file further down.
		preferences = getSharedPreferences("com.welreno.ardaas.apprater", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);
		// The seek bar stays disabled until playback starts. togglePlayback enables it and
		// stopPlayback disables it again.
		seekBar.setEnabled(false);

		AppSetup.setup(this);
		// Paging starts enabled, and only starting playback turns it off.
		CustomViewPager.setPagingEnabled(true);

		preferences = getSharedPreferences("com.welreno.ardaas.pref_general", MODE_PRIVATE);
		String[] pageContent = this.getResources().getStringArray(R.array.page_content);
		String[] pageContentEnglish = this.getResources().getStringArray(R.array.page_content_english);


		// Both the original and the English arrays go to the adapter, with 18 as the starting text
		// size.
		pageAdapter = new PageAdapter(this.getSupportFragmentManager(), pageContent,pageContentEnglish, 18.0F);

		pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);

		// onPageSelected writes page_num. retainpage defaults to 1, so the last page is restored
		// unless No was chosen in the retain dialog.
		int pageNumber = preferences.getInt("page_num", 0);
		int retainPage = preferences.getInt("retainpage", 1);
		showPage(retainPage, pageNumber);

		ImageView leftArrow = (ImageView) findViewById(R.id.imageViewPrevious);
		ImageView rightArrow = (ImageView) findViewById(R.id.imageViewForward);
		playerLayout = (LinearLayout) findViewById(R.id.playerlayout);
		// The player panel stays hidden until playback starts, and stopPlayback hides it again.
		playerLayout.setVisibility(View.GONE);
		playPauseButton = (ImageView) findViewById(R.id.imageViewPlayPause);
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footerlayout);
		ImageView translate=(ImageView)findViewById(R.id.translate);
		ImageView stopPlayer = (ImageView)findViewById(R.id.imageViewStop);
		ImageView footerMenuMore=(ImageView)findViewById(R.id.menu_items);

		// All six buttons share onTouch, which dispatches on the view id.
		leftArrow.setOnTouchListener(this);
		rightArrow.setOnTouchListener(this);
		playPauseButton.setOnTouchListener(this);
		translate.setOnTouchListener(this);
		stopPlayer.setOnTouchListener(this);
		footerMenuMore.setOnTouchListener(this);

		// The playback flags are static; onDestroy clears them with the player, so a recreated
		// activity shows the play icon.
		if (isPlaybackActive)
		{
			playPauseButton.setImageResource(R.drawable.pause);
		}

		if(!isPlaybackActive)
		{
			playPauseButton.setImageResource(R.drawable.play);
		}

		adManager=new AdManager();

		adView = (AdView) findViewById(R.id.ad);

		// Two AdManager objects are used. The one built with the footer and the banner becomes the
		// banner's listener, and the no-argument one sets up the banner and loads the
		// interstitial.
		adView.setAdListener(new AdManager(this, footerLayout, adView));
		adManager.setupBanner(adView);

		interstitialAd = new InterstitialAd(this);
		adManager.loadInterstitial(interstitialAd);

		editor = preferences.edit();
		// Starts the progress loop. updatePlaybackProgress reposts itself every 1000 ms whether or
		// not audio is playing, until the handler's callbacks are removed.
		updatePlaybackProgress();

		//check for first time
		if (preferences.getInt("updatesix", 1) == 1)
		{
			// updatesix defaults to 1, so an install that has never stored this key gets the
			// classic background and black text once. Storing 0 stops the block from running
			// again.
			editor.putInt("background", R.drawable.background_ek3);
			editor.putInt("textColor", R.color.black);
			editor.putInt("updatesix", 0);
			editor.commit();
			pageAdapter.refresh();
		}

		// Sends one screen view per creation, under screenName.
		MyApplication application = (MyApplication) getApplication();
		Tracker myTracker = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
		myTracker.setScreenName(screenName);
		myTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Lets the user choose whether onCreate restores the saved page. The message reflects the
	 * current retainpage value. Yes stores 1, No stores 0, and Cancel leaves the value unchanged.
	 * The editor is captured once and committed by whichever button runs.
	 */
	public void showRetainPageDialog () {
		try {
			final SharedPreferences.Editor editor = preferences.edit();
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(" Continue from last page");

			if(preferences.getInt("retainpage",1)==0){

				alert.setMessage(Html.fromHtml(getString(R.string.lastSeenPageNo)));

			}else{

				alert.setMessage(Html.fromHtml(getString(R.string.lastSeenPageYes)));

			}

			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					editor.putInt("retainpage", 1);
					editor.commit();
				}
			});

			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					editor.putInt("retainpage", 0);
					editor.commit();
				}
			});

			alert.setNeutralButton("Cancel", null);

			alert.show();

		} catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "showRetainPageDialog", e);
		}
	}

	//show page
	void showPage(int retainPage , int pageNumber)
	{
		// Any retainPage other than 1 leaves the pager on its default item.
		if (retainPage == 1)
		{
			// A saved page of 7, the last page, is reached through item 6.
			if(pageNumber==7)
			{
				pager.setCurrentItem(6, false);
				pager.setCurrentItem(7, false);
			}
			else pager.setCurrentItem(pageNumber, false);
		}
	}

	// to release player when not in use
	void releasePlayer() {
		// Unlike stopPlayback, this neither abandons audio focus nor resets the saved position, so
		// the next new player seeks back to where this one was last saved.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

		needsNewPlayer = true;
		isPlaybackActive = false;
		CustomViewPager.setPagingEnabled(true);
		pageAdapter.refresh();
	}

	// entire audio control play/pause
	public boolean togglePlayback(FragmentActivity activity, ImageView playPauseButton)
	{
		// Any exception is logged and swallowed, and the method returns false in every case.
		try
		{
			// needsNewPlayer is true at first and after releasePlayer, stopPlayback or onDestroy. Only then
			// is a fresh player built, and any old one is released first.
			if (needsNewPlayer) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}

				mediaPlayer = MediaPlayer.create(activity, R.raw._jap);
				// The position comes from the progress loop. For example, a saved 42000 makes the
				// new player start 42 seconds in, and after stopPlayback the value is 0.
				int savedPosition = preferences.getInt(audioPositionKey, 0);
				mediaPlayer.seekTo(savedPosition);
				needsNewPlayer = false;
				audioStarted = true;
			}

			// Pausing turns paging back on and clears audioStarted, so the next start shows the
			// resumed toast.
			if (mediaPlayer.isPlaying())	{
				playPauseButton.setImageResource(R.drawable.play);
				mediaPlayer.pause();
				isPlayingAudio = false;
				isPlaybackActive = false;
				CustomViewPager.setPagingEnabled(true);
				audioStarted = false;
				showToast("Path is paused",this);
			} else {
				// Audio focus is requested on every start, with this activity as the listener, so
				// onAudioFocusChange can later pause and resume playback.
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				playPauseButton.setImageResource(R.drawable.pause);
				mediaPlayer.start();
				isPlayingAudio = true;
				isPlaybackActive = true;
				isAudioPaused = false;
				CustomViewPager.setPagingEnabled(false);
				seekBar.setEnabled(true);
				playerLayout.setVisibility(View.VISIBLE);
				// audioStarted is true only on the first start of a freshly built player, so the
				// first press says playing and later presses say resumed.
				if (audioStarted) {
					showToast("Path is playing",this);
				}
				else if (!audioStarted) {
					showToast("Path is resumed",this);
				}
			}
		}
		catch (Exception e)	{
			errorLogger.logError("Audio", "togglePlayback", e);
		}
		return false;
	}

	// pauses playback, or resumes it only after it was paused, without a toast
	private boolean togglePlaybackOnFocusChange(MyFragmentActivity activity, ImageView playPauseButton)
	{
		// Builds a player the same way togglePlayback does, but shows no toasts. If nothing is
		// playing and isAudioPaused is false, the call changes nothing beyond that setup.
		try
		{
			if (needsNewPlayer) {
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}

				mediaPlayer = MediaPlayer.create(activity, R.raw._jap);
				int savedPosition = preferences.getInt(audioPositionKey, 0);
				mediaPlayer.seekTo(savedPosition);
				needsNewPlayer = false;
				audioStarted = true;
			}

			if (mediaPlayer.isPlaying())	{
				playPauseButton.setImageResource(R.drawable.play);
				mediaPlayer.pause();
				isPlayingAudio = false;
				isPlaybackActive = false;
				audioStarted = false;
				CustomViewPager.setPagingEnabled(true);
				// This flag is what lets a later AUDIOFOCUS_GAIN resume playback; any start clears it.
				isAudioPaused = true;
				return false;
			}

			// togglePlayback's pause leaves this flag untouched and its start clears it, so after
			// a user's own pause a focus gain does not restart audio.
			if (isAudioPaused) {
				isAudioPaused = false;
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				playPauseButton.setImageResource(R.drawable.pause);
				mediaPlayer.start();
				isPlayingAudio = true;
				isPlaybackActive = true;
				CustomViewPager.setPagingEnabled(false);
				seekBar.setEnabled(true);
				playerLayout.setVisibility(View.VISIBLE);
				return false;
			}
		}
		catch (Exception e)	{
			errorLogger.logError("Audio", "togglePlaybackOnFocusChange", e);
		}
		return false;
	}

	/**
	 * Stops and releases the player, gives up audio focus, hides the panel, disables the seek bar,
	 * turns paging back on and resets the saved position to 0, so the next play starts from the
	 * beginning. With no player it shows the not-playing toast, still resets the flags and the
	 * preference, and returns false.
	 */
	public boolean stopPlayback(ImageView playPauseButton) {
		try	{

			audioStarted = true;
			playPauseButton.setImageResource(R.drawable.play);

			if (mediaPlayer == null) {
				showToast("Path is not playing",this);
			}

			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
			}

			if (mediaPlayer != null) {

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.seekTo(0);
				seekBar.setEnabled(false);
				playerLayout.setVisibility(View.GONE);
				mediaPlayer.release();
				mediaPlayer = null;
				showToast("Path is stopped",this);
			}

			needsNewPlayer = true;
			isPlaybackActive = false;
			CustomViewPager.setPagingEnabled(true);

			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(audioPositionKey, 0);
			editor.commit();
		}
		catch (Exception e)
		{
			errorLogger.logError("Audio", "stopPlayback", e);
		}
		return false;
	}

	/**
	 * Static setter for the shared font size that getFontSize returns.
	 */
	public static void setFontSize(Float fontSize) {
		MyFragmentActivity.fontSize = fontSize;
	}
	// to finish activity on pressing back
	@Override
	public void onBackPressed() {

		// super.onBackPressed finishes the activity first. After that the interstitial is shown,
		// the progress loop and any pending toast are cancelled, and the player is released.
		super.onBackPressed();
		AdManager.showInterstitial(interstitialAd);
		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacksAndMessages(null);
		if (toast != null)
			toast.cancel();
		releasePlayer();
	}

	/**
	 * Each run reposts itself through updatePlaybackProgress, which forms the one-second loop.
	 */
	Runnable progressRunnable = new Runnable()
	{
		@Override
		public void run() {
			updatePlaybackProgress();
		}
	};

	//To post progress of seekbar for the playback
	private void updatePlaybackProgress()
	{
		// With no player, or while paused, the update is skipped but the loop is still
		// rescheduled.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			int currentPosition = mediaPlayer.getCurrentPosition();
			// Progress is a percentage of the track. At 30000 ms of 120000 ms, 0.25 times 100
			// gives 25.
			int seek = (int) ((double) currentPosition / mediaPlayer.getDuration() * 100.0);
			seekBar.setProgress(seek);

			// Committing every second keeps the saved position current. togglePlayback seeks to it
			// when it builds a new player.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(audioPositionKey, currentPosition);
			editor.commit();
		}

		handler.postDelayed(progressRunnable, 1000);
	}

	/**
	 * Cancels the previous toast so that rapid presses replace the message instead of queueing
	 * more. The static toast is also cancelled on back and home navigation.
	 */
	public static void showToast(String message, Context context) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	//audio focus listener that pauses and resumes playback
	@Override
	public void onAudioFocusChange(int focusChange) {

		// Loss and transient loss pause a playing track and mark it as paused, and a gain resumes
		// only when that mark is set. Both branches call the same method, which decides from the
		// player state. Other focus changes are ignored.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			togglePlaybackOnFocusChange(this, playPauseButton);
		}

		else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			togglePlaybackOnFocusChange(this, playPauseButton);
		}
	}

	//on completion of media play
	@Override
	public void onCompletion(MediaPlayer mp) {

		// The end of the track is treated like the stop button, so the saved position resets to 0
		// and the next play builds a new player from the start.
		try {
			stopPlayback(playPauseButton);
		} catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "onCompletion", e);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Converts the bar's percentage to whole seconds and then to milliseconds. Setting 50 on a
		// 125500 ms track gives 125 seconds, half of that truncates to 62, and the player seeks to
		// 62000.
		int totalDuration = mediaPlayer.getDuration();
		int totalDurationinSeconds = totalDuration / 1000;
		int currentPosition = (int) ((double) seekBar.getProgress() / 100 * totalDurationinSeconds);
		mediaPlayer.seekTo(currentPosition * 1000);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	//to save page number
	@Override
	public void onPageSelected(int position) {

		// A new logger and the general preference file are taken on every page change. The stored
		// page_num is the value onCreate restores.
		errorLogger = new ErrorLogger();
		try	{
			preferences = getSharedPreferences("com.welreno.ardaas.pref_general", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("page_num", position);
			editor.commit();
		}

		catch(NullPointerException e)
		{
			errorLogger.logError("MyFragmentActivity", "onPageSelected", e);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Runs for every touch event, not only completed taps, and returns false in every branch.
		switch (v.getId())
		{
		case R.id.imageViewPrevious:
			// Navigation is refused while CustomViewPager.pagingEnabled is false: playing turns it
			// off, and pause, stop and releasePlayer turn it back on.
			if(!CustomViewPager.pagingEnabled){
				showToast("Previous button is disabled while Path is playing",this);
				return false;
			}
			// The page moves without animation and the adapter is refreshed.
			pager.setCurrentItem(pager.getCurrentItem() - 1, false);
			pageAdapter.refresh();
			return false;

		case R.id.imageViewForward:
			if(!CustomViewPager.pagingEnabled)	{
				showToast("Next button is disabled while Path is playing",this);
				return false;
			}
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			pageAdapter.refresh();
			return false;

		case R.id.imageViewPlayPause:
			togglePlayback(this, playPauseButton);
			// The completion listener is attached after each toggle, so a newly built player also
			// reports the end of the track to onCompletion.
			mediaPlayer.setOnCompletionListener(this);
			return false;

		case R.id.translate:
			showTranslatedPage();
			return false;

		case R.id.imageViewStop:
			stopPlayback(playPauseButton);
			return false;

		case R.id.menu_items:
			openOptionsMenu();
			return false;
		}
		return false;
	}

	/**
	 * Shows the current page's translation in a dialog. Languages 0 and 1 pick a bundled font over
	 * the same array, and language 2 uses the English array with the font set before the switch.
	 * Each # marker becomes a font span. The message and the OK button then take the saved
	 * background, text color and size, and the classic background gets its own button color. Any
	 * failure, such as an index past the end of the array, is logged.
	 */
	private void showTranslatedPage() {
		try
		{
			int viewPagerIndex = pager.getCurrentItem();
			int preferredBackground = preferences.getInt("background", R.drawable.background_ek3);
			int preferredTextColor = preferences.getInt("textColor", R.color.black);
			float textSize = preferences.getFloat("font_size_check", 18.0F);
			int preferredLanguage = preferences.getInt("language", 0);

			Typeface currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/gurblipi.ttf");
			CharSequence currentString = getResources().getStringArray(R.array.translationsPageArray)[viewPagerIndex];


			switch (preferredLanguage)
			{
			case 0:
				currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/gurblipi.ttf");
				currentString = getResources().getStringArray(R.array.translationsPageArray)[viewPagerIndex];

				break;
			case 1:
				currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/gurbanihindi.ttf");
				currentString = getResources().getStringArray(R.array.translationsPageArray)[viewPagerIndex];
				break;
			case 2:
				currentString = getResources().getStringArray(R.array.translationsEnglishPageArray)[viewPagerIndex];
				break;
			}

			// replace every "#" marker with the font span
			String regex = "[#]";
			String marker = "#";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(currentString);

			// Each pass rebuilds the text through ContentUtils and matches again on the new text,
			// so the loop runs until no # is left.
			while (matcher.find()) {
				currentString = ContentUtils.replaceText(currentString, marker, new FontSpan("", currentTypeface));
				pattern = Pattern.compile(regex);
				matcher = pattern.matcher(currentString);
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(currentString);

			builder.setPositiveButton("OK", null);

			AlertDialog alert = builder.show();

			// The message and button views exist only after show, which is why styling comes after
			// builder.show.
			TextView tv = (TextView) alert.findViewById(android.R.id.message);
			Button ok = (Button) alert.findViewById(android.R.id.button1);

			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tv.setBackgroundResource(preferredBackground);
			tv.setTextColor(this.getResources().getColor(preferredTextColor));

			if(preferredBackground == R.drawable.background_ek3)
			{
				ok.setBackgroundResource(R.color.actionbar_background_text);

			}
			else ok.setBackgroundResource(preferredBackground);
			ok.setTextColor(this.getResources().getColor(preferredTextColor));
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "showTranslatedPage", e);

		}
	}

	//Saving font size in shared preferences
	private void showFontSizeDialog(final SharedPreferences.Editor editor)
	{
		// The checked row comes from currentFontSize, which defaults to 3. The choices map 0 to
		// 30, 1 to 25, 2 to 21, 3 to 18 and 4 to 14 sp. The index is stored, then the size is
		// saved as font_size_check, the key showTranslatedPage reads, and the pages are refreshed.
		try {

			int checkedItem = preferences.getInt("currentFontSize", 3);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Text Size");
			builder.setSingleChoiceItems(ContentUtils.fontSizeItems, checkedItem, new DialogInterface.OnClickListener()

			{
				public void onClick(DialogInterface dialog, int item)
				{
					// section_label is looked up in the activity's view tree at click time.
					final TextView pageText = (TextView) findViewById(R.id.section_label);
					switch (item)
					{
					case 0:
						fontSize=30f;
						pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						editor.putInt("currentFontSize", 0);
						editor.commit();
						break;

					case 1:
						fontSize=25F;
						pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						editor.putInt("currentFontSize", 1);
						editor.commit();
						break;

					case 2:
						fontSize=21f;
						pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						editor.putInt("currentFontSize", 2);
						editor.commit();
						break;

					case 3:
						fontSize=18f;
						pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						editor.putInt("currentFontSize", 3);
						editor.commit();
						break;

					case 4:
						fontSize=14F;
						pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
						editor.putInt("currentFontSize", 4);
						editor.commit();
						break;

					}//end of  switch

					editor.putFloat("font_size_check", fontSize);
					editor.commit();

					//text size update
					pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

					pageAdapter.refresh();
					// Dismisses through the dialog field, which builder.create assigns before
					// show.
					MyFragmentActivity.this.dialog.dismiss();

				}// end of onClick
			});

			dialog = builder.create();
			dialog.show();
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "showFontSizeDialog", e);

		}
	}

	//Saving theme in shared preferences
	private void showThemeDialog(final SharedPreferences.Editor editor)
	{
		try {
			// Each theme stores its background, text color and seek bar color resources plus its
			// index in choiceLayout, and colors the seek bar at once. The default row 3 matches
			// the background and text color that onCreate writes on first run.
			int checkedItem = preferences.getInt("choiceLayout", 3);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Theme");
			builder.setSingleChoiceItems(ContentUtils.themeItems, checkedItem, new DialogInterface.OnClickListener()

			{
				public void onClick(DialogInterface dialog, int clickedPosition)
				{
					switch (clickedPosition)
					{
					case 0:
						editor.putInt("background", R.color.beige);
						editor.putInt("textColor", R.color.black);
						editor.putInt("seekbarcolor", R.color.actionbar_text);
						seekBar.setBackgroundColor(getResources().getColor(R.color.actionbar_text));
						editor.putInt("choiceLayout", 0);
						editor.commit();
						break;
					case 1:
						editor.putInt("background", R.color.white);
						editor.putInt("textColor", R.color.black);
						editor.putInt("seekbarcolor", R.color.seekbar_white);
						seekBar.setBackgroundColor(getResources().getColor(R.color.seekbar_white));
						editor.putInt("choiceLayout", 1);
						editor.commit();
						break;
					case 2:
						editor.putInt("background", R.color.black);
						editor.putInt("textColor", R.color.white);
						editor.putInt("seekbarcolor", R.color.gray);
						seekBar.setBackgroundColor(getResources().getColor(R.color.gray));
						editor.putInt("choiceLayout", 2);
						editor.commit();
						break;
					case 3:
						editor.putInt("background", R.drawable.background_ek3);
						editor.putInt("textColor", R.color.black);
						editor.putInt("seekbarcolor", R.color.seekbar_classic);
						seekBar.setBackgroundColor(getResources().getColor(R.color.seekbar_classic));
						editor.putInt("choiceLayout", 3);
						editor.commit();
						break;
					case 4:
						editor.putInt("background", R.color.gray);
						editor.putInt("textColor", R.color.white);
						editor.putInt("seekbarcolor", R.color.seekbar_silver);
						seekBar.setBackgroundColor(getResources().getColor(R.color.seekbar_silver));
						editor.putInt("choiceLayout", 4);
						editor.commit();
						break;
					}

					pageAdapter.refresh();
					MyFragmentActivity.this.dialog.dismiss();

				}// end of onClick
			});

			dialog = builder.create();
			dialog.show();
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "showThemeDialog", e);

		}
	}

	/**
	 * Stores the choice under two keys. showTranslatedPage reads language to pick the font and the
	 * array, and this dialog reads currentLanguage to preselect its row.
	 */
	private void showLanguageDialog(final SharedPreferences.Editor editor) {

		try {
			int checkedItem = preferences.getInt("currentLanguage", 0);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Language");
			builder.setSingleChoiceItems(ContentUtils.languageItems, checkedItem, new DialogInterface.OnClickListener()

			{
				public void onClick(DialogInterface dialog, int item) {

					// Each item stores its language, then the pages are refreshed and the dialog closed.
					switch (item)
					{
					case 0:
						editor.putInt("language", 0);
						editor.putInt("currentLanguage", 0);
						editor.commit();
						break;
					case 1:
						editor.putInt("language", 1);
						editor.putInt("currentLanguage", 1);
						editor.commit();
						break;
					case 2:
						editor.putInt("language", 2);
						editor.putInt("currentLanguage", 2);
						editor.commit();
						break;

					}

					pageAdapter.refresh();
					MyFragmentActivity.this.dialog.dismiss();
				}

			});

			dialog = builder.create();
			dialog.show();
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "showLanguageDialog", e);
		}
	}

	/**
	 * Returns null until a size has been set.
	 */
	public static Float getFontSize() {
		return fontSize;
	}

	/**
	 * Tries a store app link first and then the same search on the web. A toast appears only if
	 * neither intent finds an activity.
	 */
	private void openMarketPage() {

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
		if (!startActivitySafely(i)) {
			i.setData(Uri.parse("https://play.google.com/store/search?q=pub:ExamplePublisher"));
			if (!startActivitySafely(i)) {
				Toast.makeText(this, "Could not open Android market.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns false only for ActivityNotFoundException, and any other exception propagates to the
	 * caller.
	 */
	private boolean startActivitySafely(Intent intent) {

		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Newer devices get the action bar menu and older ones a separate menu whose ids end in _old,
	 * and onOptionsItemSelected switches on the matching set. The method returns true even when
	 * inflation fails, after logging the error.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)	{
		try {
			MenuInflater inflater = getMenuInflater();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				inflater.inflate(R.menu.my_fragment_activity_menu, menu);
			}

			else
			{
				inflater.inflate(R.menu.my_fragment_activity_menu_oldversion, menu);
			}
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "onCreateOptionsMenu", e);
		}
		return true;
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			EditText txtUrl = new EditText(getBaseContext());

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				txtUrl.setOnTouchListener(this);
			}

			// One editor is shared with whichever settings dialog opens.
			SharedPreferences.Editor editor = preferences.edit();
			Intent intent = null;

			// The older menu has no home, privacy or more items, so its switch handles fewer ids.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				switch (item.getItemId())
				{
				case android.R.id.home:
					// Home navigation mirrors onBackPressed: it stops the progress loop and the
					// toast, shows the interstitial and releases the player.
					NavUtils.navigateUpFromSameTask(this);
					handler.removeCallbacks(progressRunnable);
					handler.removeCallbacksAndMessages(null);

					if (toast != null)
						toast.cancel();

					AdManager.showInterstitial(interstitialAd);
					releasePlayer();
					break;
				case R.id.continueLastPage:
					showRetainPageDialog();
					return true;

				case R.id.font_size_change:

					showFontSizeDialog(editor);
					break;

				case R.id.layout:

					showThemeDialog(editor);
					break;

				case R.id.language:

					showLanguageDialog(editor);
					break;

				case R.id.go:

					showGoToPageDialog();
					break;
				case R.id.readMe:
					intent = new Intent(MyFragmentActivity.this, ReadMe.class);
					startActivity(intent);
					break;

				case R.id.moreApps:
					openMarketPage();
					break;
				case R.id.about:
					intent = new Intent(MyFragmentActivity.this, About.class);
					startActivity(intent);
					break;

				case R.id.feedback:
					intent = new Intent(MyFragmentActivity.this, FeedBack.class);
					startActivity(intent);
					break;

				case R.id.privacy:
					Uri uri = Uri.parse("https://apps.example/privacy-policy/");
					startActivity(new Intent(Intent.ACTION_VIEW,uri));
					break;
				case R.id.more:
					break;
				}
			}
			else
			{
				switch (item.getItemId())
				{
				case R.id.continueLastPage_old:
					showRetainPageDialog();
					return true;

				case R.id.font_size_change_old:
					showFontSizeDialog(editor);
					break;

				case R.id.layout_old:
					showThemeDialog(editor);
					break;

				case R.id.language_old:
					showLanguageDialog(editor);
					break;

				case R.id.go_old:
					showGoToPageDialog();
					break;
				case R.id.readMe_old:
					intent = new Intent(MyFragmentActivity.this, ReadMe.class);
					startActivity(intent);
					break;

				case R.id.moreApps_old:
					openMarketPage();
					break;

				case R.id.about_old:
					intent = new Intent(MyFragmentActivity.this, About.class);
					startActivity(intent);
					break;

				case R.id.feedback_old:
					intent = new Intent(MyFragmentActivity.this, FeedBack.class);
					startActivity(intent);
					break;
				}
			}
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "onOptionsItemSelected", e);
		}
		return true;
	}


	/**
	 * Refused while audio plays. The user enters 1 to 8, so 5 selects pager item 4. Blank input
	 * stays 0 and gets the range toast, and non-numeric text throws inside the click handler,
	 * where it is logged.
	 */
	private boolean showGoToPageDialog() {
		try {
			if (!CustomViewPager.pagingEnabled) {
				showToast("Go button is disabled while Path is playing.", this);
				return false;
			}

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Go to page");
			alert.setMessage("Please enter page number between 1 to 8");
			final EditText input = new EditText(this);
			ContentUtils.setInputType(input, InputType.TYPE_NULL);
			alert.setView(input);
			alert.setPositiveButton("Go", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try {
						String valueTxt = input.getText().toString();
						int valueInt = 0;
						if ((valueTxt != null) && (!valueTxt.equals(""))) {
							valueInt = Integer.parseInt(valueTxt);
						}
						if ((valueInt < 1) || (valueInt > 8)) {
							showToast("Please provide number between 1 to 8", MyFragmentActivity.this);
						} else {
							pager.setCurrentItem(valueInt - 1, false);
						}
						// Hides the soft keyboard after each Go press, whether or not the number
						// was valid.
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					} catch (Exception e) {
						errorLogger.logError("MyFragmentActivity", "Go button", e);
					}
				}
			});

			alert.setNegativeButton("Cancel", null).show();
		} catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "Go Option", e);
		}
		return false;
	}


	@Override
	public void onPause() {
		// The banner is paused before the activity pauses and resumed in onResume.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
		LinearLayout setLayout=(LinearLayout) findViewById(R.id.set_layout);

		// Visibility follows adsEnabled on every resume, so both the banner and its container are
		// hidden when ads are off.
		if (adManager.adsEnabled(getApplicationContext()))
		{
			adView.setVisibility(View.VISIBLE);
			setLayout.setVisibility(View.VISIBLE);

		} else
		{
			adView.setVisibility(View.GONE);
			setLayout.setVisibility(View.GONE);
		}

		adView.resume();
	}

	@Override
	public void onStart() {

		super.onStart();
		try {
			// Analytics start and stop reports pair with onStop, and failures are logged without
			// interrupting the lifecycle.
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "onStart", e);

		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		try {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}

		catch (Exception e) {
			errorLogger.logError("MyFragmentActivity", "onStop", e);
		}


	}

	@Override
	protected void onDestroy()
	{
		// Releases the player the same way releasePlayer does but without refreshing pages, stops
		// the progress loop and abandons focus. The saved position is kept, so a later activity
		// resumes from it.
		adView.destroy();
		super.onDestroy();

		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
			needsNewPlayer = true;
			isPlaybackActive = false;
		}

		handler.removeCallbacks(progressRunnable);
		handler.removeCallbacksAndMessages(null);

		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
	}
}
