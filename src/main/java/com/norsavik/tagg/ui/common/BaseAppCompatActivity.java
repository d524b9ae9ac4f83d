/*
 * Base activity over AbsActivity that places the title bar below the status bar and adds shared
 * helpers. These cover a progress dialog behind the BaseDialog.IProgressDialog contract, toasts
 * posted to the main thread, keyboard and status bar toggles, and fixed enter/exit transition
 * pairs. setupViews dereferences rlayoutTitle, so it must run after the view binder has filled
 * that field. onDestroy asks the app's REST client to cancel requests tied to this activity.
 */
package com.norsavik.tagg.ui.common;

import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.framework.BaseDialog;
import com.norsavik.tagg.ui.widget.ProgressHUD;
import com.norsavik.tagg.utils.AppInfoUtil;

public abstract class BaseAppCompatActivity extends AbsActivity implements BaseDialog.IProgressDialog {

    @Bind(R.id.rlayout_title)
    public RelativeLayout rlayoutTitle;

    public int mScreenWidth;

    public int mScreenHeight;

    private int mStatusBarHeight = 0;

    /**
     * Bound to the main looper, so showToast works from any thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void setupViews() {
        // Screen size is read from the application object, not from this activity's resources.
        mScreenWidth = MyApplication.app.screenWidth;
        mScreenHeight = MyApplication.app.screenHeight;

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)rlayoutTitle.getLayoutParams();
        // The margin comes from AppInfoUtil, not from this class's cached getStatusBarHeight.
        rlp.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(rlp);
    }

    public int getStatusBarHeight() {
        // Zero counts as not yet cached, so when the system dimen is missing (identifier 0) the
        // method returns 0 and repeats the lookup on every call.
        if (mStatusBarHeight <= 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            mStatusBarHeight = statusBarHeight;
        }
        return mStatusBarHeight;
    }

    /**
     * Shows the soft keyboard
     */
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus() returns null; the resulting exception is
            // swallowed and the call does nothing.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }

    }

    protected ProgressHUD mProgressDialog;

    @Override
    public void showProgressDialog(String message) {
        // Skips showing a dialog on an activity that is already finishing.
        if (this.isFinishing())
            return;

        mProgressDialog = ProgressHUD.show(this, message, true, true, null);

    }

    @Override
    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Cleared whether or not it was showing, so a later dismiss is a no-op.
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示状态栏
     */
    public void showStatusBar() {
        // Only FLAG_FORCE_NOT_FULLSCREEN is in the mask, so FLAG_FULLSCREEN is left as it was and
        // the force flag overrides it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void showToast(final String str) {
        handler.post(new Runnable() {

            public void run() {
                Toast.makeText(BaseAppCompatActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.app.getRestApi().cancelRequests(this, true);
    }

    public void switchTransition() {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish.
        this.overridePendingTransition(R.anim.translate_from_right, R.anim.translate_to_left);
    }

    public void noTransition() {
        this.overridePendingTransition(R.anim.translate_no_duration, R.anim.translate_no_duration);
    }

    public void backTransition() {
        this.overridePendingTransition(R.anim.translate_from_left, R.anim.translate_to_right);
    }

    public void fromTopTransition() {
        this.overridePendingTransition(R.anim.translate_from_top_and_alpha, R.anim.translate_none);
    }

    public void fromBottomTransition() {
        this.overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
    }

    public void toBottomTransition() {
        this.overridePendingTransition(R.anim.translate_none, R.anim.translate_to_bottom);
    }

    public void fadeTransition() {
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
