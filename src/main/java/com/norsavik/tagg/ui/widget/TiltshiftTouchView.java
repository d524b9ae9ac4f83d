/*
 * An image view that draws a tilt-shift focus guide over its image, either a circle or two
 * horizontal lines, depending on the type set. Both shapes come from parameter objects that hold
 * fractions of the screen width. The guide appears only after setShowAdjustSharp(true) or
 * setParams, which turns it on and redraws.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.norsavik.tagg.imagetools.model.CircleTiltshiftTouchParam;
import com.norsavik.tagg.imagetools.model.ImageToolTiltshift;
import com.norsavik.tagg.imagetools.model.LineTiltshiftTouchParam;

public class TiltshiftTouchView extends ImageView {

	private CircleTiltshiftTouchParam circleParams;
	private LineTiltshiftTouchParam lineParams;

	private boolean showAdjustSharp = false;

	private ImageToolTiltshift.TILT_SHIFT_TYPE type = ImageToolTiltshift.TILT_SHIFT_TYPE.CIRCLE;

	private static final float STROKE_WIDTH = 4.0f;
	private Paint mBorderPaint;

	private void initBorderPaint() {

		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStrokeWidth(STROKE_WIDTH);

	}

	public TiltshiftTouchView(Context context) {
		this(context, null);
	}

	/**
	 * Only this constructor, also reached from the one-argument one, creates default params; a
	 * direct three-argument call leaves them null until setParams supplies them.
	 */
	public TiltshiftTouchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		circleParams = new CircleTiltshiftTouchParam();
		lineParams = new LineTiltshiftTouchParam();
	}

	public TiltshiftTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBorderPaint();
	}

	public void setType(ImageToolTiltshift.TILT_SHIFT_TYPE type) {
		this.type = type;
	}

	public void setShowAdjustSharp(boolean showAdjustSharp) {
		this.showAdjustSharp = showAdjustSharp;
	}

	public CircleTiltshiftTouchParam getCircleParams() {
		return circleParams;
	}

	/**
	 * A null argument keeps the current params of that shape.
	 */
	public void setParams(CircleTiltshiftTouchParam circleParams, LineTiltshiftTouchParam lineParams) {
		if (circleParams != null) {
			this.circleParams = circleParams;
		}
		if (lineParams != null) {
			this.lineParams = lineParams;
		}
		showAdjustSharp = true;
		invalidate();
	}

	public LineTiltshiftTouchParam getLineParams() {
		return lineParams;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The screen width in pixels scales both x and y, so every param is a fraction of it: with
		// width 1080, centerX 0.5 gives x 540.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		if (showAdjustSharp) {
			if (type == ImageToolTiltshift.TILT_SHIFT_TYPE.CIRCLE) {
				float centerX = width * circleParams.getCenterX();
				float centerY = width * circleParams.getCenterY();
				float radius = width * circleParams.getClearRadius();

				// Alpha 155 of 255 makes the stroke about 61% opaque, replacing the white set in
				// initBorderPaint.
				mBorderPaint.setARGB(155, 167, 190, 206);
				mBorderPaint.setStrokeWidth(STROKE_WIDTH);
				canvas.drawCircle(centerX, centerY, radius, mBorderPaint);
			} else if (type == ImageToolTiltshift.TILT_SHIFT_TYPE.LINE) {
				// Vertical levels are also scaled by width, not height: topFocusLevel 0.3 at width
				// 1080 gives y 324.
				float topYY = width * lineParams.getTopFocusLevel();
				float botYY = width * lineParams.getBottomFocusLevel();

				Log.d("Tiltshift", "top y: " + topYY + "  bottom y:" + botYY);

				mBorderPaint.setARGB(155, 167, 190, 206);
				canvas.drawLine(0, topYY, width, topYY, mBorderPaint);

				mBorderPaint.setStrokeWidth(STROKE_WIDTH);
				canvas.drawLine(0, botYY, width, botYY, mBorderPaint);
			}
		}

	}

}
