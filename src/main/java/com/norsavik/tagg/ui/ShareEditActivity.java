/*
 * Lets the user edit a caption and share a picture to Facebook through ShareSDK. It returns
 * RESULT_OK after a completed share and RESULT_CANCELED on back, on a share cancel or on a share
 * error. The caller passes the caption and the image file path as the "content" and "path" extras,
 * and the image is shown downsampled. Sharing runs in two phases: when Facebook authorization is
 * not yet valid, onShareClicked only starts authorization, and the onComplete callback for that
 * step schedules onShareClicked again. This activity is the listener for both phases, and each
 * callback detaches it from the platform.
 */
package com.norsavik.tagg.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;

import java.io.File;
import java.util.HashMap;

public class ShareEditActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private ImageView mBack;
    private TextView mShare;
    private EditText mEdit;
    private ImageView mImage;
    private TextView mDesc;
    private TextView mLimite;

    private String path;
    private String content;

    /**
     * Holds the decoded preview, which onDestroy passes to Tools.recycleBitmap.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_edit);
        initViews();
        if (getIntent() != null) {
            content = getIntent().getStringExtra("content");
            path = getIntent().getStringExtra("path");
            initData();
        } else {
            shareFailed();
        }
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.share_edit_back);
        mShare = (TextView) findViewById(R.id.share_edit_share);
        mEdit = (EditText) findViewById(R.id.share_edit_edittext);
        mImage = (ImageView) findViewById(R.id.share_edit_image);
        mDesc = (TextView) findViewById(R.id.share_edit_desc);
        mLimite = (TextView) findViewById(R.id.share_edit_limite);

        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    /**
     * inSampleSize 4 keeps one pixel in four along each side, so a 2000x1600 image decodes to
     * 500x400. A missing file leaves the image view empty, but the caption is still filled in.
     */
    private void initData() {
        File file = new File(path);
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            mBitmap = BitmapFactory.decodeFile(path, options);
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mImage.setImageBitmap(mBitmap);
            }
        }
        mEdit.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_edit_back:
                shareFailed();
                break;
            case R.id.share_edit_share:
                onShareClicked();
                break;

            default:
                break;
        }
    }

    /**
     * The result is set before back() finishes the activity, so the caller receives it. back also
     * hides the keyboard and slides the screen down.
     */
    private void shareFailed() {
        setResult(RESULT_CANCELED);
        back();
    }

    private void shareSuccess() {
        setResult(RESULT_OK);
        back();
    }

    private void back() {
        hideSoftKeyboard();
        finish();
        overridePendingTransition(R.anim.translate_none, R.anim.translate_to_bottom);
    }

    /**
     * Shares only when authorization is already valid. Otherwise analysisPlatformAuthorization has
     * just started authorizing, and this call ends without sharing.
     */
    private void onShareClicked() {
        boolean isFBAuthValid = analysisPlatformAuthorization();
        if (isFBAuthValid) {
            showProgressDialog(getString(R.string.share) + "...");
            String shareTxt = mEdit.getText().toString();
            if (StringUtils.isNullOrEmpty(shareTxt)) {
                shareTxt = "";
            }
            Platform fb = ShareSDK.getPlatform(this, Facebook.NAME);
            fb.setPlatformActionListener(this);
            Facebook.ShareParams sp = new Facebook.ShareParams();
            // The file at the original path is shared, not the downsampled preview.
            sp.imagePath = this.path;
            sp.text = shareTxt;
            fb.share(sp);
        }
    }

    /**
     * Starts Facebook authorization when it is not valid yet.
     *
     * @return whether the Facebook authorization was already valid
     */
    private boolean analysisPlatformAuthorization() {
        Platform fb = ShareSDK.getPlatform(Facebook.NAME);
        boolean fbAuthValid = false;
        if (fb.isValid()) {
            fbAuthValid = true;
        } else {
            showProgressDialog("");
            fb.setPlatformActionListener(this);
            fb.authorize();
        }
        return fbAuthValid;
    }

    /**
     * A cancel during authorization or user-info lookup removes the stored account, shows a toast
     * and keeps the screen open. A cancel during sharing finishes with RESULT_CANCELED.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        plat.setPlatformActionListener(null);
        dismissProgressDialog();
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            plat.removeAccount();
            showToast(getString(R.string.authorize_faild));
        } else {
            showToast(getString(R.string.share) + " " + getString(R.string.cancel));
            shareFailed();
        }
    }

    /**
     * After authorization or user info completes, the share is retried through autoShareDelayed.
     * Any other completed action counts as a successful share and finishes with RESULT_OK.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        plat.setPlatformActionListener(null);
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            autoShareDelayed();
        } else {
            dismissProgressDialog();
            showToast(AppInfoUtil.getStringFromR(R.string.sticker_share_success));
            shareSuccess();
        }
    }

    /**
     * Runs onShareClicked again 100 ms later through handler, outside the callback that called
     * this method.
     */
    private void autoShareDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onShareClicked();
            }
        }, 100);
    }

    /**
     * Follows the same split as onCancel: an authorization-phase error removes the account and
     * keeps the screen open, while a share error finishes with RESULT_CANCELED.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        plat.setPlatformActionListener(null);
        dismissProgressDialog();
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            plat.removeAccount();
            showToast(getString(R.string.authorize_faild));
        } else {
            showToast(getString(R.string.share_failed));
            shareFailed();
        }
    }

    /**
     * The back key is consumed and reported as a cancelled share, the same as the on-screen back
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shareFailed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tools.recycleBitmap(mBitmap);
    }

}
