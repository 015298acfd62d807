/*
 * Base class for the reader tests. Each test starts with the static player fields cleared and a
 * fake 9500 ms track, then launches MyFragmentActivity from the launcher intent. Helpers tap
 * views, pick menu items, press dialog buttons and advance the main looper. Preferences belong to
 * the application, so they survive restart while the activity and its views do not.
 */
package com.welreno.ardaas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Starts the reader from the launcher, as a new process would, and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderTestCase {

	/**
	 * The length every fake media source reports; tests derive progress and end times from it.
	 */
	static final int DURATION_MS = 9500;

	ActivityController<MyFragmentActivity> controller;
	MyFragmentActivity activity;

	@Before
	public void newProcess() {
		// The player state is static: a new process starts with none.
		MyFragmentActivity.mediaPlayer = null;
		// Static fields outlive an activity, so without this reset one test's player would carry
		// into the next.
		MyFragmentActivity.needsNewPlayer = true;
		MyFragmentActivity.isPlaybackActive = false;
		MyFragmentActivity.isAudioPaused = false;
		// The host's part: the media info that a device's decoder would give.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
	}

	MyFragmentActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.welreno.ardaas");
		// setup() runs create, start, resume and makes the activity visible.
		controller = Robolectric.buildActivity(MyFragmentActivity.class, intent).setup();
		return activity = controller.get();
	}

	MyFragmentActivity restart() {
		// The old activity goes through its full teardown before a new one reads the stored state.
		controller.pause().stop().destroy();
		return launch();
	}

	static SharedPreferences prefs() {
		// The settings file that tests read, and seed before a launch.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.welreno.ardaas.pref_general", Context.MODE_PRIVATE);
	}

	void tap(int id) {
		// Only a down event at (0,0) is sent, so the tapped view must act on touch-down; idle(0)
		// then runs whatever the touch posted.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle(0);
	}

	void menu(int id) {
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		idle(0);
	}

	static void idle(long ms) {
		// Moves the main looper's clock forward by ms and runs every task due by then; 0 runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle(0);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	int page() {
		return MyFragmentActivity.pager.getCurrentItem();
	}

	TextView pageView() {
		// For a live position this returns the existing fragment, whose view shows the page.
		Fragment fragment = (Fragment) MyFragmentActivity.pageAdapter.instantiateItem(MyFragmentActivity.pager, page());
		return (TextView) fragment.getView().findViewById(R.id.section_label);
	}

	static Intent nextStarted(Activity activity) {
		// Pops the next intent the activity started, or null if it started none.
		return shadowOf(activity).getNextStartedActivity();
	}
}
