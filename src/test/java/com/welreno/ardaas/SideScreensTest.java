/*
 * Opens the side screens from the menu and follows the privacy and store links. It checks that
 * Back and Up release the player and that the banner follows network state. It also walks the
 * rating prompt through each of its buttons. Each side screen is built from the exact intent the
 * menu sent.
 */
package com.welreno.ardaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SideScreensTest extends ReaderTestCase {

	/**
	 * Requires the menu item's intent to name the screen's class, then starts that screen from the
	 * same intent.
	 */
	private <T extends Activity> T open(int menuId, Class<T> screen) {
		menu(menuId);
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen) {
		return ((TextView) screen.findViewById(R.id.section_label)).getText().toString();
	}

	@Test
	public void menuOpensReadMeAboutAndFeedback() {
		launch();
		assertEquals(activity.getString(R.string.read_me), text(open(R.id.readMe, ReadMe.class)));
		assertTrue(text(open(R.id.about, About.class)).startsWith("Ardaas\nVersion 1.0"));

		FeedBack feedBack = open(R.id.feedback, FeedBack.class);
		feedBack.findViewById(R.id.feedback_send).performClick();
		assertEquals("Please write your feedback first", toast());
		// Empty feedback must start no activity at all.
		assertNull(nextStarted(feedBack));
		feedBack.message.setText("Thanks");
		feedBack.findViewById(R.id.feedback_send).performClick();
		Intent mail = nextStarted(feedBack);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@apps.example", mail.getDataString());
		assertEquals("Thanks", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsAndPrivacyOpenTheirPagesOrSayNothingCould() {
		launch();
		menu(R.id.privacy);
		assertEquals("https://apps.example/privacy-policy/", nextStarted(activity).getDataString());
		menu(R.id.moreApps);
		assertEquals("market://search?q=pub:ExamplePublisher", nextStarted(activity).getDataString());
		// From here on, an intent no installed activity can take throws ActivityNotFoundException,
		// as on a device without a store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu(R.id.moreApps);
		assertEquals("Could not open Android market.", toast());
	}

	@Test
	public void backAndUpFinishTheReaderWithThePlayerReleased() {
		launch();
		tap(R.id.imageViewPlayPause);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(MyFragmentActivity.mediaPlayer);
		// Finishing also allows swipes again.
		assertTrue(CustomViewPager.pagingEnabled);

		launch();
		tap(R.id.imageViewPlayPause);
		// Up starts a new reader activity and finishes this one, releasing the player.
		menu(android.R.id.home);
		assertEquals(MyFragmentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(MyFragmentActivity.mediaPlayer);
	}

	@Test
	public void bannerShowsOnResumeOnlyWithANetwork() {
		launch();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.set_layout).getVisibility());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Network state is checked on resume, so a pause and resume with no network hides both the
		// banner and the footer.
		controller.pause().resume();
		assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.set_layout).getVisibility());
	}

	@Test
	public void ratingPromptComesOnTheThirdLaunchAndEachButtonDoesWhatItSays() {
		// The rating count lives in its own file, apart from the reader's settings.
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("com.welreno.ardaas.apprater", Context.MODE_PRIVATE);
		launch();
		restart();
		// Launches 1 and 2 are below the threshold.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		restart();
		// On the third launch, Later resets the count to 0.
		press(DialogInterface.BUTTON_NEUTRAL);
		restart();
		restart();
		// Two more launches bring the count back to 2.
		assertEquals(2, rater.getInt("launch_count", 0));
		restart();
		// Launch 3 again; Rate opens the market link and stores dontshowagain.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.welreno.ardaas", nextStarted(activity).getDataString());
		// Clears the dialog record so the null check sees only dialogs shown after this point.
		ShadowAlertDialog.reset();
		restart();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Starts one launch short of the prompt again, this time to check No thanks.
		rater.edit().clear().putInt("launch_count", 2).commit();
		restart();
		press(DialogInterface.BUTTON_NEGATIVE);
		ShadowAlertDialog.reset();
		restart();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
