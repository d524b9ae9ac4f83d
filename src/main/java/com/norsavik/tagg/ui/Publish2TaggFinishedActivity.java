/*
 * Waiting screen shown while a post uploads, which then offers to send the image on to the
 * Instagram app. It registers on the default EventBus in init and listens for upload status and
 * for the image being ready, which it loads from the share path held by InitManager. Success stops
 * the upload animation, reveals the share text and flags the feed for refresh; failure clears the
 * share path, shows a toast and finishes. Sharing needs the app installed and a successful upload;
 * it clears the path and, 200 ms later, opens the page chosen from the attached sticker, brand or
 * activity.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.UploadFeedStatus;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

public class Publish2TaggFinishedActivity extends BaseActivity {
    @Bind(R.id.iv_light)
    ImageView ivLight;
    @Bind(R.id.iv_share_img)
    ImageView ivShareImg;
    @Bind(R.id.iv_uploading)
    ImageView ivUploading;
    @Bind(R.id.layout_share_2_ins)
    LinearLayout layoutShare2Ins;
    @Bind(R.id.tv_cancel_share)
    TextView tvCancelShare;
    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;

    /**
     * Set only when the background resource is an AnimationDrawable, so it can still be null when
     * uploadSuccess runs.
     */
    private AnimationDrawable animationDrawable;

    private EventBus eventBus = EventBus.getDefault();
    /**
     * Gates both share actions and onNotShareClicked; only a SUCCESS status sets it, and nothing
     * resets it.
     */
    private boolean isUploadSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_2_tagg_finished);
        // Views must be bound before init, which starts animations on them and hides the cancel
        // text.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Registered here and unregistered in onDestroy, so events reach this screen from creation
        // to destruction.
        eventBus.register(this);
        showSunshineAnim();
        showUploadingAnim();
        // The text stays hidden until uploadSuccess shows it.
        tvCancelShare.setVisibility(View.GONE);
    }

    private void showSunshineAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // The linear interpolator keeps the rotation at a constant speed.
        operatingAnim.setInterpolator(lin);
        ivLight.startAnimation(operatingAnim);
    }

    private void showUploadingAnim() {
        ivUploading.setBackgroundResource(R.anim.uploading_img);
        Drawable background = ivUploading.getBackground();
        if (background instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) background;
            animationDrawable.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {
        //不做任何事情
    }

    public void onNotShareClicked() {
        if (isUploadSuccess) {//上传成功了
            InitManager.getInstance().setmSharePath("");
            switch2TargetPage();
        }
    }

    @OnClick(R.id.layout_share_2_ins)
    public void onShareClicked() {
        share2Ins();
    }

    @OnClick(R.id.tv_cancel_share)
    public void share2Ins() {
        // With the app installed but the upload not yet successful, a tap does nothing.
        if (!AppInfoUtil.isInstagramInstalled()) {//没安装
            showToast(getString(R.string.instagram_client_inavailable));
        } else {
            if (isUploadSuccess) {//上传成功了
                switch2Ins();
            }
        }
    }

    private void switch2Ins() {
        String sharePath = InitManager.getInstance().getSharePath();
        // An empty path, for example after an earlier share or a failure has cleared it, makes the
        // tap do nothing.
        if (!StringUtils.isNullOrEmpty(sharePath)) {//图片路径不为空
            String shareText = InitManager.getInstance().getShareText();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            File mediaFile = new File(sharePath);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mediaFile));
            // The text comes from InitManager and is sent in EXTRA_TEXT alongside the image
            // stream.
            share.putExtra(Intent.EXTRA_TEXT, shareText);
            share.setPackage("com.instagram.android");
            startActivity(share);
            InitManager.getInstance().setmSharePath("");//重置下图片路径
            // Navigation is delayed 200 ms on the base class handler, after the share activity has
            // been started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch2TargetPage();
                }
            }, 200l);
        }
    }

    private void switch2TargetPage() {
        Intent intent;

        // The order is sticker, then brand, then activity, with MainActivity as fallback; the
        // first non-null attachment on the application wins.
        if (MyApplication.app.attachedSticker != null) {
            intent = new Intent(this, StickerActivity.class);
        } else if (MyApplication.app.attachedBrand != null) {
            intent = new Intent(this, BrandActivity.class);
        } else if (MyApplication.app.attacthedActivity != null) {
            intent = new Intent(this, EventActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        // With these flags, an existing instance of the target in the back stack is brought
        // forward and the activities above it are cleared, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }


    /**
     * EventBus calls this on the main thread because of the method name, so views can be changed
     * directly.
     */
    public void onEventMainThread(UploadFeedStatus uFS) {
        // An UPLOADING status changes nothing, and every status other than UPLOADING and SUCCESS
        // is treated as failure.
        if (uFS.getStatus() == UploadFeedStatus.UPLOAD_STATUS.UPLOADING) {//上传中

        } else if (uFS.getStatus() == UploadFeedStatus.UPLOAD_STATUS.SUCCESS) {
            uploadSuccess(uFS);
        } else {
            uploadFail(uFS);
        }
    }

    public void onEventMainThread(EventBusMessage.PUBLISH_IMG message) {
        String sharePath = InitManager.getInstance().getSharePath();
        if (!StringUtils.isNullOrEmpty(sharePath)) {//图片不为空
            // Pending image loads are stopped before the share image is displayed from a file URI.
            ImageLoader.getInstance().stop();
            ImageLoader.getInstance().displayImage("file://" + sharePath, ivShareImg);//加载图片
        }
    }

    private void uploadSuccess(UploadFeedStatus uFS) {
        isUploadSuccess = true;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        ivUploading.setVisibility(View.GONE);
        tvCancelShare.setVisibility(View.VISIBLE);
        tvShareTitle.setText(R.string.copy_tags_title);
        layoutShare2Ins.setBackgroundResource(R.drawable.shape_share_ins_bg);
        // The flag lives on the application object, so it outlasts this activity.
        MyApplication.app.isNeedRefreshFeedFlow = true;
    }

    private void uploadFail(UploadFeedStatus uFS) {
        // Clearing the path makes switch2Ins and the PUBLISH_IMG handler skip their work.
        InitManager.getInstance().setmSharePath("");
        showToast(AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips));
        finish();
        noTransition();
    }
}
