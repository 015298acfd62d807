/*
 * Checks replaceText's marker handling on plain text and on text that already has spans. Also
 * checks that the number-field helper keeps the number class.
 */
package com.welreno.ardaas;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentUtilsTest {

	/**
	 * Renders the text followed by "|" and the text under each FontSpan, so one string shows both
	 * that the markers are gone and where the spans sit.
	 */
	private static String spanned(CharSequence text) {
		Spanned spanned = (Spanned) text;
		StringBuilder out = new StringBuilder(text);
		for (FontSpan span : spanned.getSpans(0, text.length(), FontSpan.class)) {
			out.append('|').append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
		}
		return out.toString();
	}

	@Test
	public void replaceTextSpansBetweenTheFirstTwoMarkers() {
		FontSpan span = new FontSpan("", Typeface.DEFAULT);
		// "#bc#" loses both markers and spans "bc"; the later "#e#" is left as it is.
		assertEquals("a bc d #e#|bc", spanned(ContentUtils.replaceText("a #bc# d #e#", "#", span)));
		// A marker with no partner spans to the end; two together leave no span.
		assertEquals("a bc|bc", spanned(ContentUtils.replaceText("a #bc", "#", span)));
		assertEquals("ab", spanned(ContentUtils.replaceText("a##b", "#", span)));
		// Earlier spans stay where they were.
		CharSequence once = ContentUtils.replaceText("#a# #b#", "#", new FontSpan("", Typeface.DEFAULT));
		// The second call takes the markers from "#b#", while the span from the first call stays
		// on "a".
		assertEquals("a b|a|b", spanned(ContentUtils.replaceText(once, "#", span)));
	}

	@Test
	public void goFieldTakesNumbers() {
		EditText input = new EditText(RuntimeEnvironment.getApplication());
		// TYPE_NULL adds no bits, so the result is the number class alone.
		ContentUtils.setInputType(input, InputType.TYPE_NULL);
		assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
	}
}
