/*
 * Finds the launcher activity from the package's launch intent and starts it through create, start
 * and resume. It then prints the current page's text and draws the whole window into a PNG file.
 * Nothing is asserted, so a failure shows only as an exception.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android's launcher would, prints the page on screen and
 * writes a screenshot to target/screenshot.png. Run: mvn test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

	@Test
	public void launch() throws Exception {
		// The host's part: media info that a device's decoder would give.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken by name from the launch intent, so the run follows whichever activity
		// the manifest marks for launch.
		Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.pager);
		// For a position that already exists, instantiateItem returns the live fragment rather
		// than a new one.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		System.out.println(((TextView) page.getView().findViewById(R.id.section_label)).getText());

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// FileOutputStream needs target/ to exist under the working directory. Try-with-resources
		// closes the stream even if compress throws, and PNG ignores the quality of 100.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
