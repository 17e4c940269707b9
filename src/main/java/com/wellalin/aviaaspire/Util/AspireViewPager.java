/*
 * Both constructors swap ViewPager's private scroller for a DurationScroller by reflection,
 * reusing ViewPager's own interpolator. If either field can't be found, the stack trace is printed
 * and mScroller stays null, so setScrollDurationFactor does nothing. With paging off, both touch
 * handlers return false without passing the event to ViewPager, so swipes are ignored.
 */
package com.wellalin.aviaaspire.Util;

import java.lang.reflect.Field;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// A ViewPager whose swiping can be turned off and whose page-change animation can be slowed.
public class AspireViewPager extends ViewPager {

	/**
	 * Checked first by both touch handlers; false skips ViewPager's own handling entirely.
	 */
	private boolean mPagingEnabled = true;
	private DurationScroller mScroller;

	public AspireViewPager(Context context) {
		super(context);
		setDurationScroller();
	}

	public AspireViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDurationScroller();
	}

	// ViewPager keeps its Scroller in a private field; swap in one whose duration can be scaled.
	private void setDurationScroller() {
		try {
			// sInterpolator is a static field, which is why get(null) reads it below.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			mScroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	// Multiplies the time a page change takes.
	public void setScrollDurationFactor(double factor) {
		if (mScroller != null) {
			mScroller.setScrollDurationFactor(factor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The && short-circuits, so with paging off ViewPager never sees the event.
		return mPagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mPagingEnabled && super.onInterceptTouchEvent(event);
	}

	private static class DurationScroller extends Scroller {

		private double mFactor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		void setScrollDurationFactor(double factor) {
			mFactor = factor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Only the duration is scaled, e.g. a factor of 2 turns a 250 ms scroll into 500 ms;
			// the cast drops any fraction of a millisecond.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
		}
	}
}
