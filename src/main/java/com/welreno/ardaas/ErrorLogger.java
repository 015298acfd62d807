/*
 * Sends a message and its exception to the Android error log under a tag the caller gives.
 */
package com.welreno.ardaas;

import android.util.Log;

/**
 * Writes caught exceptions to the Android log.
 */
public class ErrorLogger {

	public void logError(String where, String what, Exception e) {
		Log.e(where, what, e);
	}
}
