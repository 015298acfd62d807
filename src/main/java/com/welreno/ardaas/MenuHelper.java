/*
 * Holds a fixed reference to one activity, set once when constructed.
 */
package com.welreno.ardaas;

import android.app.Activity;

/**
 * Keeps the activity whose menu it serves.
 */
public class MenuHelper {

	final Activity activity;

	public MenuHelper(Activity activity) {
		this.activity = activity;
	}
}
