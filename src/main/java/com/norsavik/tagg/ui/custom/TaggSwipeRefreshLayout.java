package com.norsavik.tagg.ui.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pull-to-refresh layout that also reports each move of a pull to its OnDraggListener.
 */
public class TaggSwipeRefreshLayout extends SwipeRefreshLayout {

	public interface OnDraggListener {
		void onDrag();
	}

	private OnDraggListener mListener;

	public TaggSwipeRefreshLayout(Context context) {
		super(context);
	}

	public TaggSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnDraggListener listener) {
		mListener = listener;
	}

	/**
	 * Only reached once the layout has taken the gesture as a pull.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mListener != null) {
			mListener.onDrag();
		}
		return super.onTouchEvent(ev);
	}
}
