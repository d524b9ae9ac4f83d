/*
 * Base for plain Activity screens whose onCreate fixes the setup order. It inflates the layout
 * from getLayoutResId, records screen size from display metrics, binds views with ButterKnife,
 * registers on the default EventBus, then calls setupViews and init. Binding needs the content
 * view already set, so both hooks can use bound views and receive events. onDestroy undoes the bus
 * registration and cancels app REST requests for this activity; the dialog, toast, keyboard,
 * status bar and transition helpers repeat those of BaseAppCompatActivity.
 */
package com.norsavik.tagg.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.widget.ProgressHUD;

import de.greenrobot.event.EventBus;

public abstract class BaseNormalActivity extends Activity {

	protected EventBus eventBus = EventBus.getDefault();

	public int mScreenWidth;

	public int mScreenHeight;

	protected Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		ButterKnife.bind(this);
		eventBus.register(this);
		setupViews();
		init();
	}

	@LayoutRes
	public abstract int getLayoutResId();

	public abstract void setupViews();

	public abstract void init();

	/**
	 * EventBus 在主线程分发 Activity 事件的回调
	 */
	public void onEventMainThread(Activity error) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate so the bus drops its reference to this activity.
		eventBus.unregister(this);
		MyApplication.app.getRestApi().cancelRequests(this, true);
	}

	public void backTransition() {
		this.overridePendingTransition(R.anim.translate_from_left,
				R.anim.translate_to_right);
	}

	public void noTransition() {
		this.overridePendingTransition(R.anim.translate_no_duration,
				R.anim.translate_no_duration);
	}

	public void switchTransition() {
		this.overridePendingTransition(R.anim.translate_from_right,
				R.anim.translate_to_left);
	}

	public void toBottomTransition() {
		this.overridePendingTransition(R.anim.translate_none,
				R.anim.translate_to_bottom);
	}

	public void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// When no view has focus, getCurrentFocus() returns null; the exception is caught and
			// nothing happens.
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}

	}

	protected ProgressHUD mProgressDialog;

	public void showProgressDialog(String message) {
		if (this.isFinishing())
			return;

		mProgressDialog = ProgressHUD.show(this, message, true, true, null);

	}

	public void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
			}
		} catch (Exception e) {
		}

	}

	public void showToast(final String str) {
		handler.post(new Runnable() {

			public void run() {
				Toast.makeText(BaseNormalActivity.this, str, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 显示状态栏
	 */
	public void showStatusBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	private int mStatusBarHeight = 0;

	public int getStatusBarHeight() {
		// A result of 0 is not cached, so a device without the dimen repeats the lookup on each
		// call.
		if (mStatusBarHeight <= 0) {
			int resourceId = getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			int statusBarHeight = 0;
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(
						resourceId);
			}

			mStatusBarHeight = statusBarHeight;
		}
		return mStatusBarHeight;
	}

	/**
	 * 隐藏状态栏
	 */
	public void hideStatusBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
