/*
 * Common base for the app's activities. It moves network callback results onto the main thread and
 * hands them to the subclass's handleStateSendMessage. It also bundles helpers for toasts, the
 * progress HUD, the soft keyboard, the status bar, screen size and transition animations. Both
 * success and failure become Messages whose what is the action code. On success obj carries the
 * result object; on failure it carries the error string. Screen size is read in onCreate, so
 * mScreenWidth and mScreenHeight stay 0 until it runs. Analytics sessions open in onStart and
 * close in onStop, and a timed event spans onResume to onPause.
 */
package com.norsavik.tagg.ui.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norsavik.tagg.R;
import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.ui.widget.ProgressHUD;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;

/**
 * BaseActivity
 * 封装Activity小功能,例如Toast,ProgressDialog ， 封装ActionHandlerListener， 提供Handler(主线程)以及代码UI跳转, 在UI线程中可以做Thread跳UI
 *
 *
 */
public abstract class BaseActivity extends Activity implements ActionHandlerListener {

    /**
     * Runs on the main thread for each message from actionSuccess or actionFailure, but only while
     * the activity is not finishing.
     */
    public abstract void handleStateSendMessage(Message msg);

    protected ProgressHUD mProgressDialog;
    protected Context mContext;
    public int mScreenWidth;
    public int mScreenHeight;


    /**
     * Cached status bar height in pixels. A value of 0 means it has not been found yet, so
     * getStatusBarHeight repeats the lookup on the next call.
     */
    private int mStatusBarHeight = 0;

    /**
     * Tied explicitly to the main looper, so work posted from any thread runs on the UI thread.
     * showToast and the bubble helper classes use it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param action  动作码
     * @param obj     object
     */
    @Override
    public void actionSuccess(final int action, String message, final Object obj) {
        // Posting instead of calling directly lets callbacks arrive from a worker thread. The
        // message string is dropped on success, and only obj travels.
        mHandler.sendMessage(mHandler.obtainMessage(action, obj));
    }

    /**
     * @param action
     * @param errorTypes
     * @param message    异常信息
     */
    @Override
    public void actionFailure(final int action, ErrorTypes errorTypes, String message) {
        // The same what code is used as on success, so obj is the only difference a handler sees:
        // here it is the error String, which may be null.
        mHandler.sendMessage(mHandler.obtainMessage(action, message));
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with flag 0 shows the keyboard if it is hidden, but hides it if it is
        // already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus. The catch absorbs the
            // resulting exception and leaves the keyboard as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after finish() are dropped, so subclasses never update the
            // views of a closing activity.
            if (!isFinishing()) {
                handleStateSendMessage(msg);
            }
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.d("BaseActivity", this.getClass().getSimpleName());
    }


    public int getStatusBarHeight() {
        if (mStatusBarHeight <= 0) {
            // Looks up the platform dimen by name. For example, a 24dp bar at density 3.0 gives 72
            // px. If the id is not found, 0 is returned.
            int resourceId = this.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        }

        return mStatusBarHeight;
    }

    public void showToast(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog(String message) {
        // Skipped while the activity is finishing. In that case mProgressDialog keeps whatever
        // value it had before.
        if (!isFinishing()) {
            mProgressDialog = ProgressHUD.show(this,
                    message, true, true, null);
        }

    }

    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The field is cleared after dismissal, so a second call does nothing. Exceptions
                // thrown while dismissing are ignored.
                mProgressDialog = null;
            }
        } catch (Exception localException) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a timed event named after the activity class; onPause ends it under the same
        // name.
        FlurryAgent.logEvent(getLocalClassName(), true);

        // 分析安装数据
        AppEventsLogger.activateApp(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // [End] Flurry 统计 Activity 方法
        FlurryAgent.endTimedEvent(getLocalClassName());

        AppEventsLogger.deactivateApp(this);
        // [end] Flurry

    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showStatusBar() {
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }


    /**
     * Starts cls with no extras. Call one of the transition methods right after startActivity or
     * finish to replace its default animation.
     */
    public void switchActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void switchTransition() {
        overridePendingTransition(R.anim.translate_from_right,
                R.anim.translate_to_left);
    }

    public void noTransition() {
        overridePendingTransition(R.anim.translate_no_duration,
                R.anim.translate_no_duration);
    }

    public void backTransition() {
        overridePendingTransition(R.anim.translate_from_left,
                R.anim.translate_to_right);
    }

    public void fromTopTransition() {
        overridePendingTransition(R.anim.translate_from_top_and_alpha,
                R.anim.translate_none);
    }

    public void fromBottomTransition() {
        overridePendingTransition(R.anim.translate_from_bottom,
                R.anim.translate_none);
    }

    public void toBottomTransition() {
        overridePendingTransition(R.anim.translate_none,
                R.anim.translate_to_bottom);
    }


    public void fadeTransition() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void showErrorToast(Message msg) {
        String message = null;
        // Only valid for failure messages. A non-String obj would throw ClassCastException, and a
        // null obj falls back to the unknown-error string.
        message = msg.obj != null ? (String) msg.obj : getString(R.string.unknow_error);
        showToast(message);
    }


}
