package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Subscribe button of a brand. It has no text until setSubscribed first tells it the state; then
 * it reads "Subscribed" or "Subscribe" and is selected while subscribed, so a selector background
 * can differ.
 */
public class FavoriteButton extends Button {

	public FavoriteButton(Context context) {
		super(context);
	}

	public FavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSubscribed(boolean subscribed) {
		setText(subscribed ? "Subscribed" : "Subscribe");
		setSelected(subscribed);
	}
}
