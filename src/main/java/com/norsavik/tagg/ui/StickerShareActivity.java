/*
 * Shows one sticker in a dialog-style screen and lets the user unlock it by sharing, or use it
 * once it is available. onCreate reads the from, share_sticker and type extras, picks one of two
 * layouts, binds views with ButterKnife and runs init. init sizes the frame, fills the text,
 * starts two image loads and sets the first button state through refreshUI. The preview load
 * writes a compressed copy to the share temp path and sets isSampleLoader, which the share and use
 * actions wait for. An Instagram launch or a successful ShareSDK share gives the sticker
 * UNLOCK_USE_NUM uses and reports it to ExplorerLogic, while useSticker spends one use, saves the
 * sticker and posts it on the default EventBus after finishing.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.logic.ExplorerLogic;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.animation.AnimationUtils;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.listeners.FakeImageListener;
import com.norsavik.tagg.ui.widget.StickerShareButton;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.ImageUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pi.common.util.NativeUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 贴纸分享弹窗
 */

public class StickerShareActivity extends BaseActivity implements PlatformActionListener {
    //解锁后此贴纸可使用的次数
    public static int UNLOCK_USE_NUM = 3;
    @Bind(R.id.sticker_dlg_frame)
    FrameLayout sticker_dlg_frame;
    @Bind(R.id.sticker_dlg_image)
    ImageView sticker_dlg_image;
    @Bind(R.id.sticker_dlg_loading)
    ImageView sticker_dlg_loading;
    @Bind(R.id.sticker_dlg_sticker_loading)
    ImageView sticker_dlg_sticker_loading;
    @Bind(R.id.sticker_dlg_tag)
    TextView sticker_dlg_tag;
    @Bind(R.id.sticker_dlg_left)
    TextView sticker_dlg_left;
    @Bind(R.id.sticker_dlg_intro)
    TextView sticker_dlg_intro;
    @Bind(R.id.sticker_dlg_share_linear)
    LinearLayout sticker_dlg_share_linear;
    @Bind(R.id.sticker_dlg_share_ins)
    StickerShareButton sticker_dlg_share_ins;
    @Bind(R.id.sticker_dlg_share_twitter)
    StickerShareButton sticker_dlg_share_twitter;
    @Bind(R.id.sticker_dlg_share_fb)
    StickerShareButton sticker_dlg_share_fb;
    @Bind(R.id.sticker_dlg_use)
    TextView sticker_dlg_use;
    @Bind(R.id.sticker_dlg_use_frame)
    FrameLayout sticker_dlg_use_frame;


    /**
     * 标识入口来源（STORE 或 FILTER）
     */
    private String from = FROM.STORE.name();
    /**
     * Read from the share_sticker extra. init and every handler dereference it, and unlocking and
     * use change this same instance before it is saved or posted.
     */
    private StickerBean sticker;
    private boolean isSampleLoader = false;//标识用于分享的图片是否加载成功
    /**
     * Set by each share method so that the ShareSDK callbacks onCancel, onComplete and onError
     * know which button to reset. Any value other than TWITTER, including INS or null, takes the
     * Facebook branch there.
     */
    private SHARE_TYPE shareType;
    /**
     * Only "normal" and "new" select a layout in onCreate.
     */
    private String show_type;//标识弹窗风格

    /**
     * 标识贴纸时候解锁成功
     */
    private boolean isUnlockSuccess = false;
    /**
     * 使用贴纸的请求是否已经发送
     */
    private boolean isUseSignalSended = false;
    /**
     * Registered in init and unregistered in onDestroy. It is used both to receive StickerBean
     * events and to post the share state and the chosen sticker.
     */
    private EventBus eventBus = EventBus.getDefault();

    public enum FROM {
        STORE, FILTER
    }

    /**
     * 分享的三种类型
     */
    public enum SHARE_TYPE {
        INS, FB, TWITTER
    }

    /**
     * Reused analytics parameter map: each share method clears it and refills uid and sid before
     * logging, so no value carries over between events.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Read once, when the activity object is constructed.
     */
    private String uid = MyApplication.app.getSavedUserId();
    /**
     * True only for the "normal" layout, where it selects the frame height used in init.
     */
    private boolean isNormal = false;

    /**
     * initIntent must run before setContentView because show_type picks the layout.
     * ButterKnife.bind must follow setContentView so the binder can find the ids, and init relies
     * on the bound fields. A type other than "normal" or "new" sets no layout here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        if ("normal".equals(show_type)) {
            setContentView(R.layout.dialog_sticker_normal);
            isNormal = true;
        } else if ("new".equals(show_type)) {
            setContentView(R.layout.dialog_sticker);
            isNormal = false;
        }
        ButterKnife.bind(this);

        init();
    }


    /**
     * Left empty, so no message sent through this hook is handled.
     */
    @Override
    public void handleStateSendMessage(Message msgBase) {

    }

    /**
     * An absent extra leaves its field null, because getStringExtra and getSerializableExtra
     * return null for a missing key. from keeps its STORE default only when there is no intent at
     * all.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            {
                from = intent.getStringExtra("from");
                sticker = (StickerBean) intent.getSerializableExtra("share_sticker");
                show_type = intent.getStringExtra("type");
            }
        }
    }

    private void init() {
        // Registered first so onEventMainThread can receive StickerBean events for the rest of the
        // activity's life; onDestroy undoes it.
        eventBus.register(this);

        /**
         * 设置分享按钮的类型
         */
        {
            // Each StickerShareButton is given the network that matches the share method its click
            // calls.
            sticker_dlg_share_ins.setShareType(StickerShareButton.Share_Type.INS);
            sticker_dlg_share_twitter.setShareType(StickerShareButton.Share_Type.TWITTER);
            sticker_dlg_share_fb.setShareType(StickerShareButton.Share_Type.FACEBOOK);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sticker_dlg_frame
                .getLayoutParams();
        // The frame is Tools.dip2px(94) narrower than the screen. For example, with mScreenWidth
        // 1000 and dip2px returning 300, width is 700 and the new layout's height is (int)(700 *
        // 1.78) = 1246. The normal layout instead uses the screen width minus dip2px(90) for the
        // height.
        int width = mScreenWidth - Tools.dip2px(94);
        params.width = width;
        if (isNormal) {
            params.height = mScreenWidth - Tools.dip2px(90);
        } else {

            params.height = (int) (width * 1.78f);
        }
        sticker_dlg_frame.setLayoutParams(params);

        {
            // From STORE the count is the sticker's my_num. Otherwise it is number minus
            // use_number, for example 5 - 2 gives "3 left".
            if (from.equals(FROM.STORE.name()))
                sticker_dlg_left.setText(sticker.getMy_num() + " left");
            else
                sticker_dlg_left.setText(sticker.getNumber() - sticker.getUse_number() + " left");
            // The span starts at the index of " left", so only that suffix is drawn in deep_gray
            // and the count keeps the view's colour. For "3 left", indexOf gives 1 and the span
            // covers characters 1 to 6.
            String left_string = sticker_dlg_left.getText().toString();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.deep_gray));
            SpannableStringBuilder ssb = new SpannableStringBuilder(left_string);
            ssb.setSpan(span, left_string.indexOf(" left"), left_string.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            sticker_dlg_left.setText(ssb);
        }

        // Both spinners run until their loads report back. The first is blanked when the preview
        // arrives, and the second is hidden by the sticker load callbacks.
        sticker_dlg_loading.startAnimation(AnimationUtils.getLoadingAnimation());
        sticker_dlg_sticker_loading.startAnimation(AnimationUtils.getLoadingAnimation());

        // The stub is transparent while loading, and an empty URI or a failure shows the default
        // image. Memory and disk caching let a later load of the same URL reuse the result.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_default_transparent)
                .showImageForEmptyUri(R.drawable.shape_default_img)
                .showImageOnFail(R.drawable.shape_default_img)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(50))
                .build();

        ImageLoader.getInstance().displayImage(
                sticker.getSample_16x9(), sticker_dlg_image, options, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The spinner is hidden by swapping its image to a transparent shape,
                        // while its animation keeps running.
                        sticker_dlg_loading.setImageResource(R.drawable.shape_default_transparent);
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        sticker_dlg_use.setBackgroundResource(R.drawable.shape_main_yellow);
                        // Gates share2Ins, share2Twitter, share2Fb and useSticker. Until this
                        // callback runs, taps on those buttons do nothing except log the share
                        // analytics events.
                        isSampleLoader = true;
                        // The loaded preview is written at quality 90 to the temp path that all
                        // three share methods send, and any exception from that write is
                        // swallowed.
                        try {
                            NativeUtil.compressBitmap(loadedImage, 90, InitManager.getInstance().getShareTmpImagePath(), true);
                        } catch (Exception e) {
                        }
                    }
                });

        // The tag is shown with one leading # added when it is missing, so "cute" becomes "#cute"
        // while "#cute" is kept. A null or empty tag hides the view.
        if (!StringUtils.isNullOrEmpty(sticker.getTag())) {
            sticker_dlg_tag.setText(sticker.getTag().startsWith("#")?sticker.getTag():"#"+sticker.getTag());
        } else {
            sticker_dlg_tag.setVisibility(View.GONE);
        }
        // A null or empty description hides the intro view.
        if (!StringUtils.isNullOrEmpty(sticker.getDesc())) {
            sticker_dlg_intro.setText(sticker.getDesc());
        } else {
            sticker_dlg_intro.setVisibility(View.GONE);
        }

        // The sticker file is fetched into a throwaway ImageView that is never attached, so only
        // these callbacks affect the screen. They stop the second spinner and decide which buttons
        // appear.
        ImageLoader.getInstance().displayImage(
                sticker.getUrl(), new ImageView(this), new FakeImageListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed download hides the share row and leaves a disabled-looking use
                        // button labelled download_failed.
                        super.onLoadingFailed(imageUri, view, failReason);
                        sticker_dlg_sticker_loading.clearAnimation();
                        sticker_dlg_sticker_loading.setVisibility(View.GONE);
                        sticker_dlg_share_linear.setVisibility(View.GONE);
                        sticker_dlg_use_frame.setVisibility(View.VISIBLE);
                        sticker_dlg_use.setVisibility(View.VISIBLE);
                        sticker_dlg_use.setBackgroundResource(R.drawable.selector_sticker_use_bg_disabled);
                        sticker_dlg_use.setText(AppInfoUtil.getStringFromR(R.string.download_failed));
                        sticker_dlg_use.setTextColor(AppInfoUtil.getColor(R.color.main_black));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        sticker_dlg_sticker_loading.clearAnimation();
                        sticker_dlg_sticker_loading.setVisibility(View.GONE);
                        // A null or recycled bitmap is handled the same way as a failed download.
                        if (loadedImage == null||loadedImage.isRecycled()) {
                            sticker_dlg_share_linear.setVisibility(View.GONE);
                            sticker_dlg_use_frame.setVisibility(View.VISIBLE);
                            sticker_dlg_use.setVisibility(View.VISIBLE);
                            sticker_dlg_use.setBackgroundResource(R.drawable.selector_sticker_use_bg_disabled);
                            sticker_dlg_use.setText(AppInfoUtil.getStringFromR(R.string.download_failed));
                            sticker_dlg_use.setTextColor(AppInfoUtil.getColor(R.color.main_black));
                        } else {
                            // This is the same choice as in refreshUI, with one difference. An
                            // owned sticker with my_num 0 that still needs unlocking gets the use
                            // button here, where refreshUI would show the share row.
                            boolean isFromStore = !sticker.isMy();
                            if (!isNeedUnlock()) {
                                sticker_dlg_share_linear.setVisibility(View.GONE);
                                sticker_dlg_use_frame.setVisibility(View.VISIBLE);
                            } else if (isFromStore) {
                                sticker_dlg_share_linear.setVisibility(View.VISIBLE);
                                sticker_dlg_use_frame.setVisibility(View.GONE);
                                sticker_dlg_use.setVisibility(View.GONE);
                            } else {
                                sticker_dlg_share_linear.setVisibility(View.GONE);
                                sticker_dlg_use_frame.setVisibility(View.VISIBLE);
                                sticker_dlg_use.setVisibility(View.VISIBLE);
                            }
                        }
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });
        // Sets the starting button state now; the sticker load callbacks above may override it
        // when they fire.
        refreshUI();
    }

    /**
     * 更新页面的控件，主要是按钮状态
     */
    private void refreshUI() {
        // There are three outcomes. When no unlock is needed, the use frame is shown. A store
        // sticker, or one with no uses left, shows the share row. Otherwise the use frame and
        // button are shown.
        boolean isFromStore = !sticker.isMy();
        if (!isNeedUnlock()) {
            sticker_dlg_share_linear.setVisibility(View.GONE);
            sticker_dlg_use_frame.setVisibility(View.VISIBLE);
        } else if (isFromStore || sticker.getMy_num() <= 0) {
            sticker_dlg_share_linear.setVisibility(View.VISIBLE);
            sticker_dlg_use_frame.setVisibility(View.GONE);
            sticker_dlg_use.setVisibility(View.GONE);
        } else {
            sticker_dlg_share_linear.setVisibility(View.GONE);
            sticker_dlg_use_frame.setVisibility(View.VISIBLE);
            sticker_dlg_use.setVisibility(View.VISIBLE);
        }
        // The count here is chosen by is_new rather than by from, and it is written as plain text.
        // For example, after shareSuccess a sticker that is not new shows "3 left" from
        // UNLOCK_USE_NUM.
        if (sticker.isIs_new()) {
            sticker_dlg_left.setText(sticker.getNumber() - sticker.getUse_number() + " left");
        } else {
            sticker_dlg_left.setText(sticker.getMy_num() + " left");
        }
    }

    /**
     * 返回是否需要分享解锁
     *
     * @return
     */
    private boolean isNeedUnlock() {
        // Unlock is needed only outside FILTER, and only for a null sticker or one whose is_new is
        // false. For example, STORE with is_new false returns true, while any FILTER entry returns
        // false.
        if (!from.equals(FROM.FILTER.name())) {
            if (sticker == null)
                return true;
            else if (!sticker.isIs_new())
                return true;
        }
        return false;
    }

    @OnClick(R.id.iv_close_page)
    public void closePage() {
        // isUnlockSuccess is set by shareSuccess after a Twitter or Facebook share, and by the
        // Instagram path once Instagram is launched.
        if (isUnlockSuccess)
            eventBus.post(EventBusMessage.STICKER_SHARE_STATE.SUCCESS);
        // Closing without an unlock posts nothing. Either way the screen finishes and then runs
        // toBottomTransition.
        finish();
        toBottomTransition();
    }

    /**
     * 分享到INS
     */
    @OnClick(R.id.sticker_dlg_share_ins)
    public void share2Ins() {

        shareType = SHARE_TYPE.INS;
        // Nothing happens until the preview has been loaded, and a missing Instagram app only
        // shows a toast. shareType is still set to INS.
        if (isSampleLoader) {
            if (!AppInfoUtil.isInstagramInstalled()) {
                showToast(AppInfoUtil.getStringFromR(R.string.instagram_client_inavailable));
            } else {
                String ins_path = InitManager.getInstance().getShareTmpImagePath();
                String ins_des = AppInfoUtil.getStringFromR(R.string.unlock_sticker)
                        + sticker.getTag() + " on @SampleApp.\n"
                        + "Get this App at www.sampleapphq.example";
                // Only a non-empty temp path starts the share, and that path is the file the
                // preview load compressed into.
                if (!StringUtils.isNullOrEmpty(ins_path)) {
                    // add ins share action
                    Intent inst = new Intent("android.intent.action.SEND");
                    inst.setType("image/*");
                    inst.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(ins_path)));
                    inst.putExtra(Intent.EXTRA_TEXT, ins_des);
                    inst.setPackage("com.instagram.android");
                    startActivity(inst);

                    // The unlock is granted as soon as the intent has been started, because
                    // startActivity returns no outcome. The button is reset, the sticker gets
                    // UNLOCK_USE_NUM uses, and ExplorerLogic is told the id.
                    sticker_dlg_share_ins.onShareFinished();
                    sticker.setMy(true);
                    sticker.setMy_num(UNLOCK_USE_NUM);
                    isUnlockSuccess = true;
                    ExplorerLogic.getInstance().unlockSticker(sticker.getId(), null);
                    // The view update is posted rather than run inline. It shows the new count and
                    // swaps the share row for the use button, as refreshUI would for an owned
                    // sticker with uses left.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sticker_dlg_left.setText(sticker.getMy_num() + " left");
                            sticker_dlg_share_linear.setVisibility(View.GONE);
                            sticker_dlg_use_frame.setVisibility(View.VISIBLE);
                            sticker_dlg_use.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    @OnClick(R.id.sticker_dlg_share_twitter)
    public void share2Twitter() {
        shareType = SHARE_TYPE.TWITTER;
        if (isSampleLoader) {
            // startShareing is paired with onShareFinished, which onCancel, onComplete and onError
            // each call in their Twitter branch.
            sticker_dlg_share_twitter.startShareing();
            Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
            Twitter.ShareParams sp = new Twitter.ShareParams();
            sp.imagePath = InitManager.getInstance()
                    .getShareTmpImagePath();
            //去除空格
            String tagName = sticker.getTag() == null ? "" : sticker.getTag().replaceAll(" ", "");

            sp.text = AppInfoUtil
                    .getStringFromR(R.string.unlock_sticker) + tagName + " on SampleApp app @SampleAppHQ" + AppInfoUtil.getStringFromR(R.string.sticker_share_download_twitter);
            // This activity is the listener, so results come back through onCancel, onComplete or
            // onError, which tell the networks apart by shareType.
            twitter.setPlatformActionListener(this);
            twitter.share(sp);

        }
        {

            // The analytics event is logged on every tap, whether or not the share started, with
            // the saved user id and the sticker id.
            if (null!=params){

                params.clear();
            }
            params.put("uid",uid);
            params.put("sid",sticker.getId());

            FlurryAgent.logEvent("sticker_twitter_share",params);
        }
    }

    @OnClick(R.id.sticker_dlg_share_fb)
    public void share2Fb() {
        shareType = SHARE_TYPE.FB;
        if (isSampleLoader) {
            sticker_dlg_share_fb.startShareing();
            String fb_des = AppInfoUtil
                    .getStringFromR(R.string.unlock_sticker) + sticker.getTag() + " on @SampleApp" + AppInfoUtil.getStringFromR(R.string.sticker_share_download);
            Platform facebook = ShareSDK.getPlatform(
                    this, Facebook.NAME);
            // The listener is set again on every call. The retry from autoShareDelayed relies on
            // this, because onComplete clears the listener before retrying.
            facebook.setPlatformActionListener(this);
            Twitter.ShareParams sp = new Twitter.ShareParams();
            // Only the saved temp image is passed, and the text is left empty.
            sp.imagePath = InitManager.getInstance()
                    .getShareTmpImagePath();
            sp.text = "";
            facebook.share(sp);
        }

        {

            // Logged on every tap, like the Twitter event.
            if (null!=params){

                params.clear();
            }
            params.put("uid",uid);
            params.put("sid",sticker.getId());
            FlurryAgent.logEvent("sticker_facebook_share",params);
        }
    }

    /**
     * @description 使用这张贴纸
     */
    @OnClick(R.id.sticker_dlg_use)
    public void useSticker() {
        // isUseSignalSended lets this action run at most once per screen, and it also waits for
        // the preview to have loaded.
        if (!isUseSignalSended && isSampleLoader) {
            showProgressDialog("");
            // One use is spent, clamped at zero: my_num 3 becomes 2, and 0 stays 0 instead of
            // going to -1.
            int num = sticker.getMy_num() - 1;
            if (num < 0) {
                num = 0;
            }
            sticker.setMy_num(num);
            sticker.setUsedTime(System.currentTimeMillis());
            isUseSignalSended = true;
            dismissProgressDialog();
            // When coming from FILTER, the sticker is marked new and owned before saving, so the
            // saved object carries those flags.
            if (from.equals(FROM.FILTER.name())) {
                sticker.setIs_new(true);
                sticker.setMy(true);
            }
            // The object returned by sticker.copy() is what gets saved, while the bus below
            // carries sticker itself.
            StickerBean fromDB = sticker.copy();
            Ioc.getIoc().getDb().saveBindingId(fromDB);
            // RESULT_OK is set before finish so the calling activity receives it.
            setResult(RESULT_OK);
            finish();
            //延迟100ms发送贴纸事件
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(sticker);
                }
            }, 100);
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A Twitter cancellation only resets its button and shows a toast. Every other shareType
        // takes the Facebook path, which also drops the listener and dismisses any progress
        // dialog.
        if (shareType == SHARE_TYPE.TWITTER) {
            sticker_dlg_share_twitter.onShareFinished();
            showToast(AppInfoUtil.getStringFromR(R.string.share_operate_canceled));
        } else {
            sticker_dlg_share_fb.onShareFinished();
            //移除当前的监听器
            platform.setPlatformActionListener(null);
            dismissProgressDialog();
            //动作码为1或8时按授权失败处理
            if (i != 1 && i != 8) {
                showToast(AppInfoUtil.getStringFromR(R.string.sharing_cancelled));
            } else {
                //删除已经登陆的账户
                platform.removeAccount();
                showToast(getString(R.string.authorize_faild));
            }
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // For Twitter, any completion unlocks the sticker. For Facebook, the action code decides
        // between unlocking and a retry.
        if (shareType == SHARE_TYPE.TWITTER) {
            sticker_dlg_share_twitter.onShareFinished();
            shareSuccess();
        } else {
            sticker_dlg_share_fb.onShareFinished();
            platform.setPlatformActionListener(null);
            // The retry re-enters share2Fb after 100 ms. That call registers the listener cleared
            // just above again and logs another analytics event.
            if (i == 1 || i == 8) {
                //动作码为1或8时再次分享
                autoShareDelayed();
            } else {
                shareSuccess();
            }
        }

    }

    /**
     * 自动再次分享,延迟执行
     */
    private void autoShareDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                share2Fb();
            }
        }, 100);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Twitter errors show the throwable's text through share_failed_with_reason and reset the
        // button. Facebook errors with code 1 or 8 are handled as a failed login, and all others
        // as a plain share failure.
        if (shareType == SHARE_TYPE.TWITTER) {
            showToast(AppInfoUtil.replaceString(MyApplication.app, R.string.share_failed_with_reason, new Object[]{throwable.toString()}));
            sticker_dlg_share_twitter.onShareFinished();
        } else {
            sticker_dlg_share_fb.onShareFinished();
            platform.setPlatformActionListener(null);
            dismissProgressDialog();
            if (i == 1 || i == 8) {
                //删除已经登陆的账户
                platform.removeAccount();
                showToast(getString(R.string.authorize_faild));
            } else {
                shareFailed();
            }
        }
    }

    private void shareFailed() {
        showToast(getString(R.string.share_failed));
    }

    /****
     * 分享成功后解锁贴纸并刷新界面
     */
    private void shareSuccess() {
        // Called only from onComplete. It marks the shared sticker instance as owned with
        // UNLOCK_USE_NUM uses, reports the unlock by id, then posts refreshUI so the share row
        // gives way to the use button.
        sticker.setMy(true);
        sticker.setMy_num(UNLOCK_USE_NUM);
        ExplorerLogic.getInstance().unlockSticker(sticker.getId(), null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        });
        // closePage reads this flag to decide whether to post SUCCESS.
        isUnlockSuccess = true;
    }

    /**
     * EventBus calls this on the main thread for every StickerBean posted to the default bus while
     * the activity is registered, including the one useSticker posts.
     */
    public void onEventMainThread(StickerBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the bus stops delivering StickerBean events
        // once the activity is destroyed.
        eventBus.unregister(this);
        ImageUtil.releaseImageView(sticker_dlg_image);
    }
}
