/*
 * Drives the Path player through its buttons, seek bar and audio-focus listener, and checks the
 * state each one leaves. That state is the toast text, the play/pause icon, the player bar's
 * visibility, the position saved under audio_position_db, the static media player and whether page
 * swipes are allowed. Time passes only through idle, against the fake 9500 ms track that
 * ReaderTestCase sets up.
 */
package com.welreno.ardaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class AudioTest extends ReaderTestCase {

	private int icon() {
		ImageView button = (ImageView) activity.findViewById(R.id.imageViewPlayPause);
		// The resource id the icon's drawable was made from, which tells play and pause apart.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	private int saved() {
		// -1 means no position has ever been saved.
		return prefs().getInt("audio_position_db", -1);
	}

	/**
	 * The state that both Stop and reaching the end must leave: player released, saved position
	 * rewound to 0, bar hidden, Play icon, and swipes allowed again.
	 */
	private void assertStopped() {
		assertNull(MyFragmentActivity.mediaPlayer);
		assertEquals(0, saved());
		assertEquals(View.GONE, activity.findViewById(R.id.playerlayout).getVisibility());
		assertEquals(R.drawable.play, icon());
		assertTrue(CustomViewPager.pagingEnabled);
	}

	@Test
	public void playPauseAndResumeFromTheSavedPosition() {
		launch();
		tap(R.id.imageViewPlayPause);
		assertEquals("Path is playing", toast());
		assertEquals(R.drawable.pause, icon());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.playerlayout).getVisibility());
		idle(3000);
		// Three seconds of play must have saved at least two, so the position is stored while
		// playing, not only on pause.
		assertTrue(saved() >= 2000);
		// Progress is the saved share in percent with integer division; for example, 3000 * 100 /
		// 9500 = 31.
		assertEquals(saved() * 100 / DURATION_MS, MyFragmentActivity.seekBar.getProgress());

		tap(R.id.imageViewPlayPause);
		assertEquals("Path is paused", toast());
		assertEquals(R.drawable.play, icon());
		int pausedAt = MyFragmentActivity.mediaPlayer.getCurrentPosition();
		tap(R.id.imageViewPlayPause);
		assertEquals("Path is resumed", toast());
		// There is no idle between pause and resume, so the position must be exactly where it
		// stopped.
		assertEquals(pausedAt, MyFragmentActivity.mediaPlayer.getCurrentPosition());

		// A new player, as after a restart, starts where the last one was saved.
		idle(1000);
		int savedAt = saved();
		restart();
		// The old player is gone, so the new screen offers Play and lets pages turn.
		assertEquals(R.drawable.play, icon());
		tap(R.id.imageViewPlayPause);
		assertEquals(savedAt, MyFragmentActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void stopAndCompletionRewindAndHideThePlayer() {
		launch();
		tap(R.id.imageViewStop);
		assertEquals("Path is not playing", toast());
		tap(R.id.imageViewPlayPause);
		idle(2000);
		tap(R.id.imageViewStop);
		assertEquals("Path is stopped", toast());
		assertStopped();

		tap(R.id.imageViewPlayPause);
		assertEquals("Path is playing", toast());
		// Running 1000 ms past the track length lets playback end and the completion path run.
		idle(DURATION_MS + 1000);
		assertStopped();
	}

	@Test
	public void seekBarDragSeeksToItsShareInWholeSeconds() {
		launch();
		tap(R.id.imageViewPlayPause);
		// Half of 9500 is 4750 ms, and the expected 4000 shows the position is cut to whole
		// seconds before seeking.
		MyFragmentActivity.seekBar.setProgress(50);
		activity.onStopTrackingTouch(MyFragmentActivity.seekBar);
		idle(0);
		assertEquals(4000, MyFragmentActivity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void focusLossPausesAndFocusGainResumes() {
		launch();
		tap(R.id.imageViewPlayPause);
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The listener the activity handed over when it asked for audio focus on Play.
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, icon());
		assertTrue(CustomViewPager.pagingEnabled);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(MyFragmentActivity.mediaPlayer.isPlaying());
		assertFalse(CustomViewPager.pagingEnabled);
		// A pause of the user's own holds through a later focus loss.
		tap(R.id.imageViewPlayPause);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertFalse(MyFragmentActivity.mediaPlayer.isPlaying());
	}
}
