/*
 * Shows a full-screen guide dialog in which a finger image rocks left and right until the overlay
 * is tapped. One second after the dialog appears, a 1000 ms rotation runs, and the instance's own
 * handler then repeats it. The loop stops once topView is null or detached from any window.
 * Tapping the root dismisses the dialog and then calls the listener.
 */
package com.norsavik.tagg.ui.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class BubbleOneLeastPop  {
	private Activity context;
	private ImageView topView;

	private final int ANIM_DURATION = 1000;
	/**
	 * Bound to the constructing thread's looper, so the constructor must run on a thread that has
	 * one.
	 */
	private Handler handler = new Handler();


	public BubbleOneLeastPop(Activity activity) {
		this.context = activity;
	}


	public AlertDialog showOneLeastDialog(BaseNormalActivity activity,
			final View.OnClickListener listener) {
		// Returns null without showing anything when the activity is finishing.
		if(activity instanceof Activity && activity.isFinishing()){
			return null;
		}
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.DialogActivity).create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = activity.mScreenWidth;
		lp.height = activity.mScreenHeight;
		window.setAttributes(lp);
		window.setContentView(R.layout.pop_bubble_one_least);

		LinearLayout linRoot = (LinearLayout) window.findViewById(R.id.bubble_one_least_root);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linRoot.getLayoutParams();
		params.width = activity.mScreenWidth;
		params.height = activity.mScreenHeight;
		linRoot.setLayoutParams(params);


		topView = (ImageView) window.findViewById(R.id.iv_one_least_finger);

		// No layout has happened yet, so width and height read 0 here; startAnimation sets the
		// pivots again before each swing.
		ViewHelper.setPivotX(topView,topView.getWidth() / 2F);
		ViewHelper.setPivotY(topView,topView.getHeight());
		// The first swing waits ANIM_DURATION after the dialog is shown.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startAnimation();
			}
		}, ANIM_DURATION);

		linRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (listener != null) {
						listener.onClick(view);
					}
				}
			}
		});

		return dialog;
	}


	private void startAnimation() {
		if (topView == null) {
			return;
		}
		if (topView.getWindowToken() == null) {
			// The dialog window is gone (dismissed or its activity finished).
			topView = null;
			return;
		}
		ViewHelper.setPivotX(topView,topView.getWidth() / 2F);
		ViewHelper.setPivotY(topView,topView.getHeight());

		// Keyframes go 0 → −30 → 0 → 30 → 0 degrees over 1000 ms, pivoting at the bottom center.
		// Because the next start is 2000 ms away, each swing is followed by a 1000 ms pause.
		ObjectAnimator.ofFloat(topView, "rotation", new float[]{0, -30, 0, 30, 0}).setDuration(ANIM_DURATION)
				.start();
		// Re-posts itself every ANIM_DURATION * 2 = 2000 ms. It exits on a null or detached topView.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startAnimation();
			}
		}, ANIM_DURATION * 2);
	}
}
