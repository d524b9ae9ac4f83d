/*
 * A Toast that wraps an empty full-width TextView in a RelativeLayout and can optionally take a
 * translucent black background and a sideways shake animation on that text. It is shown through a
 * Handler post, so show() runs on that Handler's thread on a later pass of its message loop.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.tagg.R;

public class TaggerToast extends Toast {

	RelativeLayout mainLayout;

	Context context;

	TextView content;

	public TaggerToast(final Context context, int arg) {
		super(context);
		// With a null context the fields stay null, and setBackGround and setAnim rely on them.
		if (context == null) {
			return;
		}
		this.context = context;
		mainLayout = new RelativeLayout(context);
		ViewGroup.LayoutParams r = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(r);

		content = new TextView(context);
		mainLayout.addView(content);
		
		// A duration of 1 is Toast.LENGTH_LONG.
		this.setDuration(1);
		this.setView(mainLayout);
	}

	public void showLonger() {
		// The new Handler uses the calling thread's Looper, so this must be called on a thread
		// that has one.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				show();
			}
		}, 0);

	}

	public void showLonger(Handler handler) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				show();

			}
		}, 0);

	}

	public void setBackGround() {
		int color = context.getResources().getColor(R.color.main_black_translucent);
		mainLayout.setBackgroundColor(color);
	}
	
	public void setAnim(){
		// The text moves from 20 px left back to its place. Ten passes (one plus nine repeats) of
		// 90 ms, reversing each time, make a shake of about 900 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(-20,0, 0, 0);
		translateAnimation.setDuration(90);
		translateAnimation.setRepeatCount(9);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		
		content.setAnimation(translateAnimation);
		translateAnimation.start();
	}

}
