/*
 * Shows a square loading animation, one screen width on each side, while a post uploads, and
 * reacts to upload events from the default EventBus. On success it stops the animation, marks the
 * feed for refresh, hands the image to Instagram when sync was authorized, and after a short delay
 * opens the sticker, brand, event or main screen the post was attached to. On failure it clears
 * the share path, shows a toast and closes. Registration happens in init and is undone in
 * onDestroy.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.UploadFeedStatus;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 上传动态时的加载页面
 */
public class GlassLoadingActivity extends BaseActivity {

    @Bind(R.id.layout_glass_loading)
    RelativeLayout layout_glass_loading;

    @Bind(R.id.iv_anim_loading_bg)
    ImageView iv_anim_loading_bg;
    private AnimationDrawable animationDrawable;
    /**
     * Index of an OAUTH_STATUS taken from the starting intent. It defaults to the UNAUTHORIZED
     * index when the extra is absent.
     */
    private int isSyncShare2Ins;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glass_loading);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus.register(this);
        isSyncShare2Ins = getIntent().getIntExtra("sync_share_2_ins", SyncShareOauthActivity.OAUTH_STATUS.UNAUTHORIZED.getIndex());

        // The cast needs the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_glass_loading.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenWidth;
        layout_glass_loading.setLayoutParams(layoutParams);

        // The animation runs only when the background is an AnimationDrawable. Otherwise
        // animationDrawable stays null and both stop calls skip it.
        iv_anim_loading_bg.setBackgroundResource(R.anim.uploading_img);
        Drawable drawable = iv_anim_loading_bg.getBackground();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    public void onEventMainThread(EventBusMessage.GLASS_LOADING_STATE state) {
        if (state == EventBusMessage.GLASS_LOADING_STATE.HIDE) {
            finish();
        }
    }

    public void onEventMainThread(UploadFeedStatus status) {
        // UPLOADING events are ignored. SUCCESS goes to uploadSuccess, and any other status counts
        // as a failure.
        if (status.getStatus() != UploadFeedStatus.UPLOAD_STATUS.UPLOADING) {
            if (status.getStatus() == UploadFeedStatus.UPLOAD_STATUS.SUCCESS) {
                uploadSuccess(status);
            } else {
                uploadFail(status);
            }
        }
    }

    private void uploadSuccess(UploadFeedStatus status) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        MyApplication.app.isNeedRefreshFeedFlow = true;

        // Instagram sharing is tried only when the starting intent marked sync as authorized.
        // Without the client a toast is shown and the flow continues.
        if (isSyncShare2Ins == SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex()) {
            if (!AppInfoUtil.isInstagramInstalled()) {
                showToast(getString(R.string.instagram_client_inavailable));
            } else {
                switch2Ins();
            }
        }

        // The target screen opens 100 ms later on handler, after any Instagram intent has already
        // been started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch2TargetPage();
            }
        }, 100);
    }

    private void switch2Ins() {
        // Does nothing without a saved image path. After sending, both the share path and the
        // saved image path are cleared, so a later upload does not reuse them.
        if (!StringUtils.isNullOrEmpty(MyApplication.app.publishImgPath4Ins)) {
            String mBitmap = MyApplication.app.publishImgPath4Ins;
            String shareText = InitManager.getInstance().getShareText();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mBitmap)));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setPackage("com.instagram.android");
            startActivity(intent);

            InitManager.getInstance().setmSharePath("");

            MyApplication.app.publishImgPath4Ins = null;
        }
    }

    private void switch2TargetPage() {
        Intent intent = null;
        // The order sets priority: an attached sticker wins over a brand, a brand wins over an
        // activity, and with none attached the main screen opens, reusing an instance already in
        // the stack.
        if (MyApplication.app.attachedSticker != null) {
            intent = new Intent(GlassLoadingActivity.this, StickerActivity.class);
        } else if (MyApplication.app.attachedBrand != null) {
            intent = new Intent(GlassLoadingActivity.this, BrandActivity.class);
        } else if (MyApplication.app.attacthedActivity != null) {
            intent = new Intent(GlassLoadingActivity.this, EventActivity.class);
        } else {
            intent = new Intent(GlassLoadingActivity.this, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void uploadFail(UploadFeedStatus status) {
        InitManager.getInstance().setmSharePath("");
        showToast(AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips));
        finish();
        noTransition();
    }
}
