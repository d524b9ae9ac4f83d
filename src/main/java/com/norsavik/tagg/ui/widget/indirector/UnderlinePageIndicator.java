/*
 * Follows a ViewPager as its page change listener. onPageScrolled records the page and the
 * fractional offset, which onDraw turns into the bar's left edge, while the scroll state decides
 * when fading begins. Fading is a Runnable that reposts itself and lowers the paint alpha on each
 * step until it reaches zero. Any scroll resets alpha to full and cancels the Runnable, which is
 * scheduled again once the pager is idle.
 */
package com.norsavik.tagg.ui.widget.indirector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under a ViewPager: its width is one page's share of the view's width, and it slides along
 * as the pages scroll. With fading on, it fades out once paging comes to rest and shows again on
 * the next scroll.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private static final int FADE_DELAY = 300;
	private static final int FADE_LENGTH = 400;
	private static final int FADE_STEPS = 10;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private boolean mFades = true;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	private final Runnable mFader = new Runnable() {
		@Override
		public void run() {
			if (!mFades) {
				return;
			}
			// In integer math 255 / 10 is 25, so alpha goes 255, 230, and so on down to 5, then to
			// 0 on the eleventh step, with 40 ms between steps.
			int alpha = Math.max(0, mPaint.getAlpha() - 255 / FADE_STEPS);
			mPaint.setAlpha(alpha);
			invalidate();
			if (alpha > 0) {
				postDelayed(this, FADE_LENGTH / FADE_STEPS);
			}
		}
	};

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFFFFFFF);
	}

	public void setFades(boolean fades) {
		mFades = fades;
		removeCallbacks(mFader);
		mPaint.setAlpha(255);
		if (fades) {
			postDelayed(mFader, FADE_DELAY);
		}
		invalidate();
	}

	/**
	 * Takes the pager's page change listener slot.
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		mPositionOffset = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// For example, a 300 px view with no padding and 3 pages, on page 1 at offset 0.5, gives a
		// pageWidth of 100 and a left edge of 150.
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		if (mFades) {
			removeCallbacks(mFader);
			mPaint.setAlpha(255);
			// While the pager is dragging or settling, fading waits for onPageScrollStateChanged
			// to report idle.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				postDelayed(mFader, FADE_DELAY);
			}
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// While a scroll runs, onPageScrolled already tracks the position, so only a selection
		// made at rest is applied here directly.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mFades && state == ViewPager.SCROLL_STATE_IDLE) {
			removeCallbacks(mFader);
			postDelayed(mFader, FADE_DELAY);
		}
	}
}
