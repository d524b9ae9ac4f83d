/*
 * A TextView that reports every drawable state change to one optional listener, handing it the
 * current drawable state array.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StatedTextView extends TextView {

	public interface OnDrawableStateChangedListener {
		void onStateChanged(int[] currentState);
	}

	private OnDrawableStateChangedListener mListener;

	public StatedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatedTextView(Context context) {
		super(context);
	}

	@Override
	protected void drawableStateChanged() {
		// The superclass runs first, so the drawables already show the new state when the listener
		// hears of it; with no listener set, nothing is reported.
		super.drawableStateChanged();

		if (mListener != null) {
			mListener.onStateChanged(getDrawableState());
		}
	}

	public void setOnDrawableStateChangedListener(OnDrawableStateChangedListener listener) {
		mListener = listener;
	}
}
