package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that a sideways drag turns by up to 45 degrees either way, to straighten a picture. The
 * RotateAdjustTouchListener reports the drag: onMoving gets where the drag started and where the
 * finger is now, and a drag across the whole view width turns 45 degrees from the angle the drag
 * began at. A grid shows while the finger moves and goes away at onMoveStopped.
 */
public class RotateAdjustView extends ImageView {

	private static final float MAX_ANGLE = 45.0f;
	private static final int GRID_LINES = 3;

	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mAngle = 0;
	private float mStartAngle = 0;
	private boolean mMoving = false;

	public RotateAdjustView(Context context) {
		this(context, null);
	}

	public RotateAdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridPaint.setColor(Color.WHITE);
		mGridPaint.setAlpha(128);
		mGridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void onMoving(float startX, float x) {
		if (!mMoving) {
			mMoving = true;
			mStartAngle = mAngle;
		}
		if (getWidth() > 0) {
			float angle = mStartAngle + (x - startX) / getWidth() * MAX_ANGLE;
			mAngle = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, angle));
		}
		invalidate();
	}

	public void onMoveStopped() {
		mMoving = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(mAngle, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
		if (mMoving) {
			for (int i = 1; i <= GRID_LINES; i++) {
				float x = getWidth() * i / (GRID_LINES + 1f);
				float y = getHeight() * i / (GRID_LINES + 1f);
				canvas.drawLine(x, 0, x, getHeight(), mGridPaint);
				canvas.drawLine(0, y, getWidth(), y, mGridPaint);
			}
		}
	}
}
