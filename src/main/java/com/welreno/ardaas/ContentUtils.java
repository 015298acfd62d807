/*
 * Holds the labels for the reader's text size, theme and language choice dialogs, plus two
 * helpers. One turns text between a pair of marker strings into a FontSpan-styled run; the other
 * makes an input field numeric.
 */
package com.welreno.ardaas;

import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Dialog items and text helpers of the reader.
 */
public class ContentUtils {

	// In the order of the cases of the text size, theme and language dialogs.
	public static final String[] fontSizeItems = { "Largest (30)", "Large (25)", "Medium (21)", "Normal (18)", "Small (14)" };
	public static final String[] themeItems = { "Beige", "White", "Black", "Classic", "Silver" };
	public static final String[] languageItems = { "Gurmukhi", "Hindi", "English" };

	/**
	 * Removes the first two markers and puts the span on the text between them. A marker with no
	 * partner is removed and the span runs to the end.
	 */
	public static CharSequence replaceText(CharSequence text, String marker, FontSpan span) {
		// Works on a copy that keeps any spans already on the text, so the caller's text is never
		// changed.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		int start = TextUtils.indexOf(builder, marker);
		if (start < 0) {
			return builder;
		}
		// The first marker is deleted before the second search, which then starts at the first
		// marker's old index. For example, "a #bc# d" becomes "a bc# d", end is 4, and the span
		// covers 2..4, "bc".
		builder.delete(start, start + marker.length());
		int end = TextUtils.indexOf(builder, marker, start);
		if (end < 0) {
			end = builder.length();
		} else {
			builder.delete(end, end + marker.length());
		}
		// Adjacent markers leave end equal to start, so no empty span is set.
		if (end > start) {
			builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	// A number field, with the given flags added.
	public static void setInputType(EditText editText, int flags) {
		// The flags are OR-ed onto the number class; TYPE_NULL, being 0, leaves plain
		// TYPE_CLASS_NUMBER.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | flags);
	}
}
