package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Profile follow button. It has no text until setFollowed first tells it the state; then it reads
 * "Following" or "Follow" and is selected while following, so a selector background can differ.
 */
public class FollowButton extends Button {

	public FollowButton(Context context) {
		super(context);
	}

	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FollowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFollowed(boolean followed) {
		setText(followed ? "Following" : "Follow");
		setSelected(followed);
	}
}
