/*
 * Shows the app name, its installed versionName and the about text in the same single-text page
 * layout the reader uses. If the package record is missing, the version is left blank instead of
 * failing.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name, its version from the manifest and a short text about it.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_page);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		((TextView) findViewById(R.id.section_label)).setText(getString(R.string.app_name) + "\nVersion " + version + "\n\n" + getString(R.string.about_text));
	}
}
