/*
 * A share button that inflates an icon-and-label layout and shows Instagram, Twitter or Facebook
 * according to shareType, or a spinning loading icon while a share runs. Every visual change is
 * posted to mHandler rather than applied directly, so it runs on the looper thread that created
 * the view. That queue runs posts in order, so onShareFinished first clears the animation and then
 * restores the platform icon and label. startShareing and onShareFinished bracket a share, and
 * setShareType or setFacebook choose which platform the idle button shows.
 */
package com.norsavik.tagg.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.animation.AnimationUtils;

public class StickerShareButton extends LinearLayout {

	public enum Share_Type {
		INS, TWITTER, FACEBOOK
	}

	private View v;
	private ImageView mIcon;
	private TextView mText;
	private boolean mIsFacebook = false;
	/**
	 * A Handler made with no argument binds to the looper of the thread that builds the view, so
	 * the button must be created on a thread that has one, normally the main thread.
	 */
	private Handler mHandler = new Handler();
	private Share_Type shareType = Share_Type.INS;

	public StickerShareButton(Context context) {
		super(context);
		init();
	}
	
	public StickerShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		if (getContext() != null) {
			// Inflated with no parent and then added as the only child; the container's own
			// background is set later by resetUI, not here.
			v = LayoutInflater.from(getContext()).inflate(R.layout.button_sticker_share, null);
			mIcon = (ImageView) v.findViewById(R.id.share_img);
			mText = (TextView) v.findViewById(R.id.share_platform);
			addView(v);
		}
	}

	public void setShareType(Share_Type type) {
		this.shareType = type;
		resetUI();
	}

	/**
	 * false selects Twitter, never Instagram; true selects Facebook.
	 */
	public void setFacebook(boolean isFacebook) {
		this.mIsFacebook = isFacebook;
		if(mIsFacebook) {
			shareType = Share_Type.FACEBOOK;
		} else {
			shareType = Share_Type.TWITTER;
		}
		resetUI();
	}

	/**
	 * Returns the label as currently shown, which reads Sharing... once the runnable posted by
	 * startShareing has run and until the reset posted by onShareFinished runs.
	 */
	public String getText() {
		return mText.getText().toString();
	}
	
	public void startShareing() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mIcon.setImageResource(R.drawable.signup_loding);
				mIcon.startAnimation(AnimationUtils.getLoadingAnimation());
				mText.setText("Sharing...");
			}
		});
	}
	
	public void onShareFinished() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mIcon.clearAnimation();
			}
		});
		// Posted after the clearAnimation runnable on the same handler, so it runs second and puts
		// back the icon, label and background for the current shareType.
		resetUI();
	}
	
	private void resetUI() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (shareType) {
				case INS:
					mIcon.setImageResource(R.drawable.share_sticker_ins_icon);
					mText.setText("Instagram");
					setBackgroundResource(R.drawable.shape_sticker_share_btn_bg);
					break;
				case TWITTER:
					mIcon.setImageResource(R.drawable.share_sticker_tw_icon);
					mText.setText("Twitter");
					setBackgroundResource(R.drawable.shape_sticker_share_btn_bg);
					break;
				case FACEBOOK:
					mIcon.setImageResource(R.drawable.share_sticker_fb_icon);
					mText.setText("Facebook");	
					setBackgroundResource(R.drawable.shape_sticker_share_btn_bg);
					break;
				default:
					break;
				}
			}
		});
	}
}
