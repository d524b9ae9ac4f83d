/*
 * Draws a rectangular outline just inside the view's edges. Each public call stores a color and a
 * shown flag in the fields, then invalidates, and onDraw paints only from that state.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera focus frame: a square outline drawn white while focusing, green once focused, red when
 * focusing failed, and not at all after clear.
 */
public class FocusRectangle extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mShown = false;

	public FocusRectangle(Context context) {
		this(context, null);
	}

	public FocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is 2 dp, for example 6 px at density 3.
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	private void show(int color) {
		mShown = true;
		mPaint.setColor(color);
		invalidate();
	}

	public void showStart() {
		show(Color.WHITE);
	}

	public void showSuccess() {
		show(Color.GREEN);
	}

	public void showFail() {
		show(Color.RED);
	}

	public void clear() {
		mShown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShown) {
			// A stroke is centered on its path, so insetting by half its width keeps the whole
			// line inside the view; a 6 px stroke is inset 3 px.
			float half = mPaint.getStrokeWidth() / 2;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
		}
	}
}
