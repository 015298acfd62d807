/*
 * Picks items in the text size, theme and language dialogs and opens the translation dialog. Then
 * it checks what the current page draws, both at once and after a restart that reads the stored
 * choices back. The expected checked rows also pin the defaults: Normal size, Classic theme and
 * Gurmukhi.
 */
package com.welreno.ardaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class DialogsTest extends ReaderTestCase {

	/**
	 * Opens a choice dialog from the menu, clicks a row, runs the posted work and requires the
	 * dialog to have closed.
	 */
	private void choose(int menuId, int item) {
		menu(menuId);
		shadowOf(dialog()).clickOnItem(item);
		idle(0);
		assertFalse(dialog().isShowing());
	}

	private int checked(int menuId) {
		menu(menuId);
		// The row the single-choice list shows as checked, which reflects the stored setting.
		return dialog().getListView().getCheckedItemPosition();
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void textSizeRedrawsThePagesAndHoldsAfterRestart() {
		launch();
		assertEquals(3, checked(R.id.font_size_change));
		choose(R.id.font_size_change, 0);
		// Row 0 is "Largest (30)".
		assertEquals(30f, pageView().getTextSize(), 0f);
		restart();
		assertEquals(0, checked(R.id.font_size_change));
		assertEquals(30f, pageView().getTextSize(), 0f);
	}

	@Test
	public void themeColoursPageAndSeekBarAndHoldsAfterRestart() {
		launch();
		assertEquals(3, checked(R.id.layout));
		choose(R.id.layout, 2);
		restart();
		assertEquals(2, checked(R.id.layout));
		// The page's root view carries the theme background.
		assertEquals(Color.BLACK, color((View) pageView().getParent()));
		assertEquals(Color.WHITE, pageView().getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.gray), color(MyFragmentActivity.seekBar));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void languageSwitchesTextAndFontAndHoldsAfterRestart() {
		launch();
		assertEquals(0, checked(R.id.language));
		float gurmukhiWidth = pageView().getPaint().measureText("Page 1 text");
		choose(R.id.language, 1);
		// The Hindi font must change the measured width by more than 1 pixel.
		assertNotEquals(gurmukhiWidth, pageView().getPaint().measureText("Page 1 text"), 1f);
		choose(R.id.language, 2);
		restart();
		assertEquals(2, checked(R.id.language));
		assertEquals("Page 1 text in English", pageView().getText().toString());
	}

	@Test
	public void translateShowsThePageTranslationWithMarkedWordsInTheFont() {
		launch();
		tap(R.id.imageViewForward);
		// Translates the second page, one forward tap from the first.
		tap(R.id.translate);
		TextView message = (TextView) dialog().findViewById(android.R.id.message);
		assertEquals("Translation of page 2, with a marked word", message.getText().toString());
		Spanned text = (Spanned) message.getText();
		FontSpan[] spans = text.getSpans(0, text.length(), FontSpan.class);
		assertEquals(1, spans.length);
		// The markers around the word are gone, and one FontSpan covers exactly that word.
		assertEquals("marked word", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals(Gravity.CENTER, message.getGravity() & Gravity.CENTER);
		assertEquals(18f, message.getTextSize(), 0f);

		// The language is read at each tap, so changing only the stored value switches the next
		// translation to English.
		prefs().edit().putInt("language", 2).commit();
		tap(R.id.translate);
		message = (TextView) dialog().findViewById(android.R.id.message);
		assertEquals("English translation of page 2, with a marked word", message.getText().toString());
	}
}
