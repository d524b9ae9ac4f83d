package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white ring filling the view, used by the tag guide to mark where to tap; the guide animates it.
 */
public class MarkCircleView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MarkCircleView(Context context) {
		this(context, null);
	}

	public MarkCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
	}
}
