/*
 * Clips the normal ImageView drawing to a circle centred in the padded content area, with a radius
 * of half the shorter side.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area, as for avatars and logos.
 */
public class CircularImage extends ImageView {

	/**
	 * A single path reused by every draw, so onDraw allocates no new object.
	 */
	private final Path mClip = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		mClip.reset();
		// For example a 100 by 60 view with no padding gives centre (50, 30) and radius 30.
		mClip.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore keep the clip to this image, so drawing done after it on the canvas is
		// not cut to the circle.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
