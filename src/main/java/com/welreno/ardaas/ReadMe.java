/*
 * Shows the read-me text from resources in the same single-text page layout the reader and About
 * use.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how to use the reader, scrollable.
 */
public class ReadMe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_page);
		((TextView) findViewById(R.id.section_label)).setText(R.string.read_me);
	}
}
