/*
 * Supplies a ViewPager with one PageFragment per page. Each page is built from the same index of
 * two parallel text arrays and a fallback text size.
 */
package com.welreno.ardaas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page for each content item.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

	private final String[] pageContent;
	private final String[] pageContentEnglish;
	private final float fontSize;

	public PageAdapter(FragmentManager fragmentManager, String[] pageContent, String[] pageContentEnglish, float fontSize) {
		super(fragmentManager);
		this.pageContent = pageContent;
		this.pageContentEnglish = pageContentEnglish;
		this.fontSize = fontSize;
	}

	@Override
	public Fragment getItem(int position) {
		// pageContentEnglish is read at the same index, so it must be at least as long as
		// pageContent, which alone sets the count.
		return PageFragment.newInstance(pageContent[position], pageContentEnglish[position], fontSize);
	}

	@Override
	public int getCount() {
		return pageContent.length;
	}

	// Every page is made again on refresh, so it draws the settings stored since.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void refresh() {
		// Together with POSITION_NONE, this drops and rebuilds every live page.
		notifyDataSetChanged();
	}
}
