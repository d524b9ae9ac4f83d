/*
 * A video view that fills all the space its parent gives it and does not keep the video's aspect
 * ratio: getDefaultSize with a zero minimum returns the full spec size for EXACTLY and AT_MOST,
 * and 0 for UNSPECIFIED.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class TaggerVideoView extends VideoView {

	public TaggerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TaggerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaggerVideoView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  int width = getDefaultSize(0, widthMeasureSpec);
	  int height = getDefaultSize(0, heightMeasureSpec);
	  setMeasuredDimension(width, height);
	}

}
