/*
 * Shows a prompt over a spinning light graphic and a preview of a local image, then on request
 * hands that image and a caption to the Instagram app. onCreate sets the layout, binds the views,
 * then runs init, which reads the launching intent's extras into shareCaption and shareImgPath
 * before loading the preview. Both buttons close the page without a transition; the share button
 * first fires the send intent. The activity registers on the default EventBus in init and
 * unregisters in onDestroy.
 */
package com.norsavik.tagg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

public class CopyTagg2InsActivity extends BaseActivity {

    private EventBus                    eventBus                      = EventBus.getDefault();

    @Bind(R.id.tv_copy_tips)    TextView  tvCopyTips;
    @Bind(R.id.iv_light)        ImageView ivLight;
    @Bind(R.id.iv_share_img)    ImageView ivShareImg;
    /**
     * Both start empty but become null when the intent lacks the extra, which is why every use
     * goes through StringUtils.isNullOrEmpty.
     */
    private               String    shareCaption = "";
    private               String    shareImgPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_tagg_2_ins);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus.register(this);
        showStatusBar();
        // Must run before the preview block below because it fills shareImgPath; it also writes
        // tvCopyTips, so ButterKnife.bind has to have run first.
        initValueFromIntent();
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivLight.startAnimation(operatingAnim);

        if (!StringUtils.isNullOrEmpty(shareImgPath)) {
            // Emptying the memory cache makes the loader decode the file again rather than reuse a
            // bitmap already cached under the same file URI.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage("file://" + shareImgPath, ivShareImg);
        }
    }

    private void initValueFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            shareCaption = intent.getStringExtra("repost_caption");
            shareImgPath = intent.getStringExtra("repost_img_path");
            String tips = intent.getStringExtra("key_copy_tips");
            // A missing or empty tip keeps the layout's own text.
            if (!StringUtils.isNullOrEmpty(tips)) {
                tvCopyTips.setText(tips);
            }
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
        // Stops the endless rotation started in init so the view no longer runs the animation once
        // the page is destroyed.
        if (ivLight != null) {
            ivLight.clearAnimation();
        }
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    @OnClick(R.id.layout_share_2_ins)
    public void onShareClicked() {
        // The send intent is started before finish; closePage runs even when sharing was skipped
        // because Instagram is absent or there is no image path.
        shareFeed2Ins();
        closePage();
    }

    @OnClick(R.id.tv_cancel_share)
    public void onNotShareClicked() {
        closePage();
    }

    private void closePage() {
        finish();
        noTransition();
    }

    public void shareFeed2Ins() {
        if (!AppInfoUtil.isInstagramInstalled()) {
            showToast(getString(R.string.instagram_client_inavailable));
            return;
        }
        if (!StringUtils.isNullOrEmpty(shareImgPath)) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImgPath)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareCaption);
            // Naming the package sends the intent straight to Instagram instead of through the
            // system chooser.
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);
        }
    }
    @Override
    public void onBackPressed() {
    }

    public void onRootContainerClicked() {
        finish();
        toBottomTransition();
    }

    /**
     * EventBus 2 requires a registered subscriber to declare at least one onEvent method, so this
     * empty handler lets register in init succeed.
     */
    public void onEventMainThread(Activity page) {

    }

}
