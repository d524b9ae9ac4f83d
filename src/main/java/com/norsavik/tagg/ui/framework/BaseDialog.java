/*
 * Static builders for the app's dialogs: a two-button choice dialog driven by DialogParams, a
 * single-button notice, a loading spinner, and an animated alert driven by AlertDialogParam, with
 * a rotating light behind a face image. The AlertDialog variants call show() first and only then
 * set the width and content view, so the custom layout replaces the default content that
 * AlertDialog installs when shown. Every button handler dismisses the dialog before calling the
 * caller's listener. The animated alert must be closed through hideAlertDialog so that its light
 * animation stops.
 */
package com.norsavik.tagg.ui.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.model.AlertDialogParam;
import com.norsavik.tagg.model.DialogParams;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;

@SuppressLint("InflateParams")
public class BaseDialog {
	/**
	 * Total horizontal margin, in dip, subtracted from the screen width. At density 2.0 that is
	 * 160 px, so a 1080 px screen gives a 920 px dialog.
	 */
	private static final int DIAOLOG_MARGIN = 80;// dip

	public BaseDialog() {

	}


	/**
	 * 显示选择框，初始化
	 */
	public static AlertDialog showDialog(Activity context, DialogParams params) {
		// Returns null instead of showing anything when the activity is finishing or params is
		// missing, so callers must handle a null result.
		if(context instanceof Activity && context.isFinishing()){
			return null;
		}
		if(params == null){
			return null;
		}
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();

		// Back presses and outside taps do not close it; only the two buttons do.
		dialog.setCancelable(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = MyApplication.app.screenWidth - Tools.dip2px(DIAOLOG_MARGIN);
		window.setAttributes(lp);

		final DialogButtonListener listener = params.getListener();
		window.setContentView(R.layout.dialog_moment_quit);
		TextView tvTitle = (TextView) window
				.findViewById(R.id.dialog_moment_quit_title);

		TextView tvTxt = (TextView) window
				.findViewById(R.id.dialog_moment_quit_msg);

		TextView tvOK = (TextView) window
				.findViewById(R.id.dialog_moment_quit_ok);

		TextView tvCancel = (TextView) window
				.findViewById(R.id.dialog_moment_quit_cancel);

		if(params.isShowTitle()){
			tvTitle.setVisibility(View.VISIBLE);
		}else {
			tvTitle.setVisibility(View.GONE);
		}
		tvTxt.setText(params.getMsg());
		// A gravity of 0 means no gravity was set in DialogParams, so the message is centered by
		// default.
		if(params.getTextGravity()!=0){
			tvTxt.setGravity(params.getTextGravity());
		}else {
			tvTxt.setGravity(Gravity.CENTER);
		}

		tvTitle.setText(params.getTitle());

		// The right text view is the OK button and the left is the cancel button; the listener
		// callbacks follow the same left/right naming.
		tvOK.setText(params.getRightButtonTxt());
		tvCancel.setText(params.getLeftButtonTxt());


		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.onLeftButtonClicked();
				}
			}
		});
		tvOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.onRightButtonClicked();
				}
			}
		});

		return dialog;
	}


	public interface OnAlertSelectId {
		public void onClick(final int whichButton);
	}

	/**
	 * 用于显示可关闭按钮的弹出框
	 */
	public void showConfirmAlert(Activity context, boolean isCancel,
			String title, String msgtxt, String confirmTxt,
			final View.OnClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// isCancel decides whether back presses close the dialog; the confirm button always closes
		// it.
		dialog.setCancelable(isCancel);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = MyApplication.app.screenWidth - Tools.dip2px(DIAOLOG_MARGIN);
		window.setAttributes(lp); // 设置宽度

		window.setContentView(R.layout.dialog_notification);
		TextView tvTitle = (TextView) window
				.findViewById(R.id.dialog_confirm_title);

		TextView tvTxt = (TextView) window
				.findViewById(R.id.dialog_confirm_msg);

		TextView tvConfirm = (TextView) window
				.findViewById(R.id.dialog_confirm_ok);
		if (StringUtils.isNullOrEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
		}
		tvTitle.setText(title);
		tvTxt.setText(msgtxt);
		// When confirmTxt is null or empty, the layout's default button text is kept. The title,
		// by contrast, is always set and only hidden.
		if (!StringUtils.isNullOrEmpty(confirmTxt)) {
			tvConfirm.setText(confirmTxt);
		}
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (listener != null) {
					listener.onClick(view);
				}
			}
		});
	}

	public static AlertDialog showLoadingDialog(Activity mActivity,
			String msg) {
		// setCancelable is not called, so the default applies. The caller keeps the returned
		// dialog to dismiss it later.
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		ImageView imgView = (ImageView) window.findViewById(R.id.progress_img);
		imgView.startAnimation(com.norsavik.tagg.ui.animation.AnimationUtils.getLoadingAnimation());

		TextView msgView = (TextView) window.findViewById(R.id.progress_msg);
		if (!StringUtils.isNullOrEmpty(msg)) {
			msgView.setText(msg);
		}

		return dialog;

	}




	public static void showAlertDialog(Activity ctx,
									   final AlertDialogParam param) {

		// A plain Dialog with a custom style, so the content view can be set before show().
		final Dialog dialog = new Dialog(ctx, R.style.alert_dialog);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		ImageView iv_light = (ImageView) window.findViewById(R.id.iv_light);
		ImageView iv_face = (ImageView) window.findViewById(R.id.iv_face);
		TextView tv_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		TextView tv_msg = (TextView) window
				.findViewById(R.id.tv_dialog_content);
		Button bt_left = (Button) window.findViewById(R.id.bt_dialog_left);
		Button bt_right = (Button) window.findViewById(R.id.bt_dialog_right);

		iv_face.setImageResource(param.getFaceResId());
		tv_title.setText(param.getTitle());
		tv_msg.setText(param.getContent());
		bt_left.setText(param.getLeftBtContent());
		bt_right.setText(param.getRightBtContent());

		final IAlertDialogClickListener callback = param.getCallback();
		// set listeners
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides through hideAlertDialog first, so the rotating light stops before the
				// callback runs. Switching on the view id lets one listener serve both buttons.
				hideAlertDialog(dialog);
				switch (v.getId()) {
					case R.id.bt_dialog_left:
						if (callback != null) {
							callback.onAlertLeftBtClicked(v);
						}
						break;
					case R.id.bt_dialog_right:
						if (callback != null) {
							callback.onAlertRightBtClicked(v);
						}

						break;
					default:
						break;
				}
			}
		};
		bt_left.setOnClickListener(onClickListener);
		bt_right.setOnClickListener(onClickListener);
		if(param.isLeftShow()) {
			bt_left.setVisibility(View.VISIBLE);
		} else{
			bt_left.setVisibility(View.GONE);
		}
		if(param.isRightShow()){
			bt_right.setVisibility(View.VISIBLE);
		} else {
			bt_right.setVisibility(View.GONE);

		}
		// The window must be showing before its attributes are read and adjusted below.
		dialog.show();
		Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.rotate);
		animation.setInterpolator(new LinearInterpolator());
		iv_light.startAnimation(animation);
		WindowManager.LayoutParams lp = window.getAttributes();
		LinearLayout mainLayout = (LinearLayout) window
				.findViewById(R.id.layout_dialog_main_content);
		ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
		// This cast requires the main content's parent to be a RelativeLayout in dialog_alert.
		int topMargin = ((RelativeLayout.LayoutParams)params).topMargin;
		// Moves the window up by the content's top margin. For example, a 60 px margin changes y
		// from 0 to -60.
		lp.y = lp.y - topMargin;
		dialog.getWindow().setAttributes(lp);

	}

	public static void hideAlertDialog(Dialog alertDialog) {
		// Does nothing for a null or hidden dialog. It requires an iv_light view, so it only suits
		// dialogs built by showAlertDialog.
		if (alertDialog != null && alertDialog.isShowing()) {
			// 先把灯光动画关闭退出
			ImageView iv_light = (ImageView) alertDialog.getWindow()
					.findViewById(R.id.iv_light);
			iv_light.clearAnimation();
			alertDialog.dismiss();
		}
	}


	public interface IProgressDialog {
		public void showProgressDialog(final String msg);

		public void dismissProgressDialog();
	}



	public interface IAlertDialogClickListener {
		public void onAlertLeftBtClicked(View v);

		public void onAlertRightBtClicked(View v);
	}


}
