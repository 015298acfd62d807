/*
 * A ViewPager whose touch handling hangs on one static flag shared by every instance, so turning
 * it off anywhere stops swipes on all pagers until it is turned on again.
 */
package com.welreno.ardaas;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipes can be switched off, as they are while Path plays.
 */
public class CustomViewPager extends ViewPager {

	static boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With the flag off, super is never reached and false is returned, so the pager neither
		// scrolls nor takes touches away from its pages.
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}
}
