/*
 * Reads the feedback field and, when it holds text, starts an e-mail intent to a fixed address.
 * The subject is the app name plus "feedback" and the body is the text. Blank input and a device
 * with no mail handler each end in a toast instead of an intent.
 */
package com.welreno.ardaas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Hands the user's message to an e-mail app.
 */
public class FeedBack extends Activity implements View.OnClickListener {

	static final String FEEDBACK_ADDRESS = "feedback@apps.example";

	EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		message = (EditText) findViewById(R.id.feedback_message);
		findViewById(R.id.feedback_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so input of only whitespace counts as empty and is refused.
		String text = message.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "Please write your feedback first", Toast.LENGTH_SHORT).show();
			return;
		}
		// SENDTO with a mailto: URI resolves only to apps that handle mailto links.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No e-mail app found", Toast.LENGTH_SHORT).show();
		}
	}
}
