/*
 * Pager adapter over a fixed list of views; each view is itself the page object, added to the
 * container when the page is instantiated and removed when it is destroyed.
 */
package com.norsavik.tagg.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view of the given list, in list order.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public MyViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// addView throws if the view already has a parent, so each view must back only one page at
		// a time.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
