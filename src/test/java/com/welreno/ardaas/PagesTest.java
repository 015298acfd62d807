/*
 * Turns pages with the arrows, the Go dialog and swipes. It checks which page shows, what is saved
 * under page_num and retainpage, and that playback locks every way of turning. Page texts read
 * "Page N text" with N from 1, while the saved number and the pager index count from 0.
 */
package com.welreno.ardaas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class PagesTest extends ReaderTestCase {

	@Test
	public void startsOnFirstPageWithThePlayerHidden() {
		launch();
		assertEquals("Page 1 text", pageView().getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.playerlayout).getVisibility());
	}

	@Test
	public void reopensOnTheSavedPageOnlyWhileRetainIsOn() {
		prefs().edit().putInt("page_num", 7).commit();
		launch();
		// Saved index 7 is the eighth page.
		assertEquals("Page 8 text", pageView().getText().toString());
		prefs().edit().putInt("page_num", 4).putInt("retainpage", 0).commit();
		restart();
		// With retainpage at 0, the saved index 4 is ignored and the reader opens on the first
		// page.
		assertEquals(0, page());
	}

	@Test
	public void continueDialogStoresYesAndNoAndCancelKeepsIt() {
		launch();
		menu(R.id.continueLastPage);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, prefs().getInt("retainpage", 1));
		menu(R.id.continueLastPage);
		// Neutral closes the dialog without storing anything, so the earlier 0 stays.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, prefs().getInt("retainpage", 1));
		menu(R.id.continueLastPage);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, prefs().getInt("retainpage", 0));
	}

	@Test
	public void arrowsAndGoTurnPagesAndSaveThem() {
		launch();
		tap(R.id.imageViewForward);
		assertEquals(1, prefs().getInt("page_num", -1));
		tap(R.id.imageViewPrevious);
		assertEquals(0, page());
		// Go takes a 1-based number, so "8" shows index 7 and saves it.
		go("8");
		assertEquals(7, prefs().getInt("page_num", -1));
		assertEquals("Page 8 text", pageView().getText().toString());
	}

	@Test
	public void goRefusesNumbersOutsideTheBook() {
		launch();
		// Numbers below and above the range, and an empty entry, all give the same 1 to 8 toast.
		for (String entry : new String[] { "0", "9", "" }) {
			go(entry);
			assertEquals("Please provide number between 1 to 8", toast());
		}
		go("x");
		// After "x" the page must still be the first.
		assertEquals(0, page());
	}

	@Test
	public void playingPathLocksArrowsGoAndSwipes() {
		launch();
		tap(R.id.imageViewPlayPause);
		tap(R.id.imageViewForward);
		assertEquals("Next button is disabled while Path is playing", toast());
		tap(R.id.imageViewPrevious);
		assertEquals("Previous button is disabled while Path is playing", toast());
		menu(R.id.go);
		assertEquals("Go button is disabled while Path is playing.", toast());
		swipe();
		// A swipe is ignored while Path plays.
		assertEquals(0, page());

		tap(R.id.imageViewPlayPause);
		// Once paused, swipes turn pages again.
		swipe();
		assertEquals(1, page());
		tap(R.id.imageViewPlayPause);
		tap(R.id.imageViewStop);
		tap(R.id.imageViewForward);
		assertEquals(2, page());
	}

	private void go(String entry) {
		menu(R.id.go);
		EditText input = (EditText) shadowOf(dialog()).getView();
		input.setText(entry);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A fast leftward drag from x 300 to 50 at y 100, with 20 ms between events, followed by a
	 * second of idle so the pager can settle.
	 */
	private void swipe() {
		long time = SystemClock.uptimeMillis();
		float[] xs = { 300, 250, 150, 50 };
		for (int i = 0; i < xs.length; i++) {
			// The first event is a down, the last an up, and the ones between are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MyFragmentActivity.pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, xs[i], 100, 0));
		}
		idle(1000);
	}
}
