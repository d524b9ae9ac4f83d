package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose ends meet: dragging on past the last page goes to the first one, and on past
 * the first page to the last one.
 */
public class LoopViewPager extends ViewPager {

	private float mDownX;
	private int mDownItem;

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Watches the whole gesture here, since the pages may take the touches themselves. A drag of
	 * a quarter page or more that leaves the pager on the same end page wraps around.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() < 2) {
			return handled;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownItem = getCurrentItem();
				break;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX() - mDownX;
				int last = adapter.getCount() - 1;
				if (getCurrentItem() == mDownItem && Math.abs(dx) >= getWidth() / 4f) {
					if (dx < 0 && mDownItem == last) {
						setCurrentItem(0);
					} else if (dx > 0 && mDownItem == 0) {
						setCurrentItem(last);
					}
				}
				break;
		}
		return handled;
	}
}
