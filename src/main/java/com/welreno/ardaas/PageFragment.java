/*
 * Builds one reader page. newInstance packs the page text, its English text and a fallback size
 * into arguments. onCreateView reads language, size and theme from MyFragmentActivity.preferences
 * at the moment the view is made, so a page changes only when it is re-created, which
 * PageAdapter.refresh forces. Each new view also recolours the static MyFragmentActivity.seekBar,
 * so that must exist before any page is drawn.
 */
package com.welreno.ardaas;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Draws one page in the language, text size and theme stored in pref_general.
 */
public class PageFragment extends Fragment {

	static PageFragment newInstance(String content, String contentEnglish, float fontSize) {
		// Kept in arguments rather than fields, so the fragment manager can re-create the page
		// with the same content.
		Bundle args = new Bundle();
		args.putString("content", content);
		args.putString("contentEnglish", contentEnglish);
		args.putFloat("fontSize", fontSize);
		PageFragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_page, container, false);
		TextView textView = (TextView) rootView.findViewById(R.id.section_label);
		SharedPreferences preferences = MyFragmentActivity.preferences;
		Bundle args = getArguments();

		// The same three languages as showTranslatedPage.
		switch (preferences.getInt("language", 0)) {
		case 1:
			textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurbanihindi.ttf"));
			textView.setText(args.getString("content"));
			break;
		case 2:
			// English shows contentEnglish in the layout's own typeface.
			textView.setText(args.getString("contentEnglish"));
			break;
		// Language 0 and any unknown value land here and draw content in the Gurmukhi font.
		default:
			textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurblipi.ttf"));
			textView.setText(args.getString("content"));
		}

		// A stored font_size_check wins, in sp; the fontSize argument is used only when no size is
		// stored.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getFloat("font_size_check", args.getFloat("fontSize")));
		// Theme values are stored as resource ids. For example, the Black theme gives a black
		// page, white text and a gray seek bar.
		rootView.setBackgroundResource(preferences.getInt("background", R.drawable.background_ek3));
		textView.setTextColor(getResources().getColor(preferences.getInt("textColor", R.color.black)));
		MyFragmentActivity.seekBar.setBackgroundColor(getResources().getColor(preferences.getInt("seekbarcolor", R.color.seekbar_classic)));
		return rootView;
	}
}
