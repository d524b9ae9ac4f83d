/*
 * Stores one clamped integer progress and redraws from it. onDraw fits the largest centered square
 * into the view and draws the full ring in translucent white. It then draws the done arc in solid
 * white with the same paint and writes the number with a percent sign in the center.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of 0 to 100: a faint ring, an arc over it from the top clockwise for the part
 * done, and the percent in the middle.
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mProgress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(3 * density);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Values outside 0 to 100 are clamped. Safe from any thread.
	 */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mRingPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2 + half;
		float top = (getHeight() - size) / 2 + half;
		// The oval is inset by half the stroke on each side so the ring stays inside the square.
		// For example, a 200 by 100 view with a 9 px stroke gives left 54.5, top 4.5, right 145.5
		// and bottom 95.5.
		mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
		mRingPaint.setColor(0x55FFFFFF);
		canvas.drawOval(mOval, mRingPaint);
		mRingPaint.setColor(Color.WHITE);
		// A start angle of -90 is twelve o'clock; progress 25 sweeps 90 degrees, to three o'clock.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mRingPaint);
		float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mProgress + "%", getWidth() / 2f, y, mTextPaint);
	}
}
