/*
 * Counts launches in MyFragmentActivity.preferences and, from the third counted launch on, shows a
 * three-button dialog asking for a rating. Rate opens the store listing and No thanks both set
 * dontshowagain, so every later call returns at once. The count is committed before the dialog is
 * built. Leaving the dialog with Back therefore keeps the count at or above the threshold, and the
 * prompt returns on the next launch.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The rating prompt. Counts launches in the apprater file and, from LAUNCHES_UNTIL_PROMPT launches
 * on, asks the user to rate the app.
 */
public class AppSetup {

	static final int LAUNCHES_UNTIL_PROMPT = 3;

	// Runs while MyFragmentActivity.preferences is the apprater file.
	public static void setup(final Activity activity) {
		SharedPreferences preferences = MyFragmentActivity.preferences;
		if (preferences.getBoolean("dontshowagain", false)) {
			return;
		}
		// One editor is shared by all three button listeners, and each commits its own change.
		final SharedPreferences.Editor editor = preferences.edit();
		// A missing count reads as 0, so the first launch stores 1. Launches 1 and 2 return below,
		// and launch 3 shows the dialog.
		int launchCount = preferences.getInt("launch_count", 0) + 1;
		editor.putInt("launch_count", launchCount);
		editor.commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Rate " + activity.getString(R.string.app_name));
		builder.setMessage("If you like the app, please take a moment to rate it. Thanks for your support!");
		builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String packageName = activity.getPackageName();
				try {
					// The market: scheme needs a store app; when nothing can handle it, the web
					// listing is opened instead.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
				}
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});
		// Later starts the count again, so the prompt comes back after as many launches.
		builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putInt("launch_count", 0);
				editor.commit();
			}
		});
		builder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		});
		builder.show();
	}
}
