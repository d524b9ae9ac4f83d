/*
 * Maps the letters to equal horizontal bands of the view's height. onDraw centers each letter in
 * its band, and onTouchEvent turns the finger's y into a band index, which highlights that letter
 * and, when it changes, notifies the listener. mChoose is the shared state: -1 means no letter is
 * highlighted, and it is reset by setAlphas and when the finger lifts or the touch is canceled.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar: draws the given letters top to bottom in equal rows, and while touched tells its
 * listener each time the finger moves onto another letter. It is empty until setAlphas.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener mListener;
	private String[] mAlphas = new String[0];
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	public void setAlphas(String[] alphas) {
		mAlphas = alphas == null ? new String[0] : alphas;
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mAlphas.length == 0) {
			return;
		}
		float rowHeight = (float) getHeight() / mAlphas.length;
		for (int i = 0; i < mAlphas.length; i++) {
			mPaint.setColor(i == mChoose ? Color.WHITE : Color.GRAY);
			// Ascent is negative, so subtracting the average of descent and ascent lowers the
			// baseline until the glyph's middle sits at the band's center.
			float y = rowHeight * i + rowHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mAlphas[i], getWidth() / 2f, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAlphas.length == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			return true;
		}
		// With height 260 and 26 letters, y 135 gives 135 / 260 * 26 = 13.5, which truncates to
		// 13. The clamp keeps a drag above or below the view on the first or last letter.
		int index = (int) (event.getY() / getHeight() * mAlphas.length);
		index = Math.max(0, Math.min(mAlphas.length - 1, index));
		if (index != mChoose) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(mAlphas[index]);
			}
			invalidate();
		}
		return true;
	}
}
