/*
 * Shows a full-screen guide overlay whose two circle views pulse in a loop until it is tapped. The
 * bottom circle animates first and the top one starts 500 ms later. When the top circle's
 * animation ends, the pair restarts. One instance listens to all three animations, and both
 * runnables go through the activity's main-thread handler. A tap anywhere on the root dismisses
 * the dialog and then calls the caller's listener.
 */
package com.norsavik.tagg.ui.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.animation.AnimationUtils;
import com.norsavik.tagg.ui.widget.MarkCircleView;
import com.norsavik.tagg.utils.Tools;

public class BubbleHelpPop implements Animation.AnimationListener {
	/**
	 * Provides the main-thread handler that every scheduled step of the loop uses.
	 */
	private final BaseActivity context;
	private ImageView topView;
	private MarkCircleView bottomCircleView;
	private MarkCircleView topCircleView;

	private Animation mBottomCircleAnim;
	private Animation mTopCircleAnim;
	private Animation mTopAnim;


	public BubbleHelpPop(BaseActivity activity) {
		this.context = activity;
		mTopAnim = AnimationUtils.getMarkedTopAnimation();

		mBottomCircleAnim = AnimationUtils.getMarkedBottomAnimation();
		mTopCircleAnim = AnimationUtils.getMarkedBottomAnimation();

		mTopAnim.setAnimationListener(this);
		mBottomCircleAnim.setAnimationListener(this);
		// onAnimationEnd compares the ending animation by identity against mTopCircleAnim to
		// decide when to restart the cycle.
		mTopCircleAnim.setAnimationListener(this);
	}


	public AlertDialog showMainGuid(BaseActivity activity,
			final View.OnClickListener listener) {
		// Returns null without showing anything when the activity is finishing.
		if(activity instanceof Activity && activity.isFinishing()){
			return null;
		}

		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Uses the sizes BaseActivity stored in onCreate; before onCreate they are 0.
		lp.width = activity.mScreenWidth;
		lp.height = activity.mScreenHeight;
		lp.gravity = Gravity.TOP;
		window.setAttributes(lp);
		window.setContentView(R.layout.pop_bubble_help);

		LinearLayout linRoot = (LinearLayout) window.findViewById(R.id.profile_help_root);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linRoot.getLayoutParams();
		params.width = activity.mScreenWidth;
		params.height = activity.mScreenHeight;
		linRoot.setLayoutParams(params);

		//圆环的宽高
		int webSize = 100;
		int margin = 44;
		RelativeLayout rlayoutFrame = (RelativeLayout) window.findViewById(R.id.bubble_help_frame);
		LinearLayout.LayoutParams rlayoutFParams = (LinearLayout.LayoutParams) rlayoutFrame.getLayoutParams();
		// Centers a 100dp ring inside a square as wide as the screen, then adds 44dp. For example,
		// a 1080 px width at density 3 gives (1080 − 300) / 2 + 132 = 522 px.
		rlayoutFParams.topMargin = (activity.mScreenWidth - Tools.dip2px(webSize))/2 + Tools.dip2px(margin);
		rlayoutFrame.setLayoutParams(rlayoutFParams);


		bottomCircleView = (MarkCircleView) window.findViewById(R.id.tag_guide_bottom_circle);
		topCircleView = (MarkCircleView) window.findViewById(R.id.tag_guide_top_circle);
		topView = (ImageView) window.findViewById(R.id.iv_tag_guide_top_view);

		// The views must be found first, because startAnimation returns early while any of them is
		// null.
		this.startAnimation();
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

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Posting moves the restart out of the listener callback and onto the next main-thread
		// turn.
		context.handler.post(new Runnable() {
			@Override
			public void run() {
				if (topView == null || bottomCircleView == null || topCircleView == null) {
					return;
				}

				// Only the top circle's end restarts the cycle, so one cycle lasts 500 ms plus the
				// top animation's duration.
				if (animation == mTopCircleAnim) {
					startAnimation();
				}
			}
		});

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	private void startAnimation() {
		if (topView == null || bottomCircleView == null || topCircleView == null) {
			return;
		}

		bottomCircleView.startAnimation(mBottomCircleAnim);
		// Staggers the top circle 500 ms behind the bottom one.
		context.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				topCircleView.startAnimation(mTopCircleAnim);
			}
		}, 500);

	}

}
