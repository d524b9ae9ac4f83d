/*
 * Presents a filter-unlock offer in one of two modes chosen by the filter_unlock_type extra:
 * sharing an image to Instagram or rating the app in the store. init registers with EventBus,
 * reads the mode and sizes the preview image, and in rating mode it also swaps the texts, icons
 * and colours. Every startActivity call from this class goes through the override near the bottom.
 * That override posts UNLOCK_FILTER_STATE.SUCCESS and finishes once the target activity launches,
 * or shows a toast if nothing can handle the intent.
 */
package com.norsavik.tagg.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UnlockFilterActivity extends BaseActivity {
    /**
     * This is the default mode; init replaces it with the value read from the intent.
     */
    private UNLOCK_TYPE unlockType = UNLOCK_TYPE.SHARE_2_INS;
    @Bind(R.id.unlock_filter_container)
    LinearLayout       unlock_filter_container;
    @Bind(R.id.iv_filter_category_img)
    ImageView          iv_filter_category_img;
    @Bind(R.id.tv_unlock_desc)
    TextView           tv_unlock_desc;
    @Bind(R.id.iv_unlock_button_img)
    ImageView          iv_unlock_button_img;
    @Bind(R.id.tv_unlock_text)
    TextView           tv_unlock_text;

    @Bind(R.id.layout_unlock_button_container)
    LinearLayout layout_unlock_button_container;

    private EventBus eventBus = EventBus.getDefault();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_2_unlock_filter);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus.register(this);
        unlockType = getUnlockType();
        resizeImageLayout();

        // Share mode keeps the images and texts the layout already has, so only rating mode needs
        // a UI refresh.
        if (unlockType == UnlockFilterActivity.UNLOCK_TYPE.RATE_US) {
            refreshUI2RateUnlock();
        }
    }

    @OnClick({R.id.layout_unlock_button_container, R.id.iv_close_page})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_unlock_button_container:
                onUnlockButtonClicked();
                break;
            case R.id.iv_close_page:
                closePage();
                break;
        }
    }

    private void refreshUI2RateUnlock() {
        iv_filter_category_img.setImageResource(R.drawable.edit_filter_hdr);
        tv_unlock_desc.setText(AppInfoUtil.getStringFromR(R.string.unlock_filter_with_rate));
        iv_unlock_button_img.setImageResource(R.drawable.filter_rateus_icon);
        layout_unlock_button_container.setBackgroundResource(R.drawable.shape_main_yellow);
        tv_unlock_text.setText(AppInfoUtil.getStringFromR(R.string.rate_us_2_unlock_filter));
        tv_unlock_text.setTextColor(AppInfoUtil.getColor(R.color.main_black));
    }

    private UNLOCK_TYPE getUnlockType() {
        UNLOCK_TYPE type = UNLOCK_TYPE.SHARE_2_INS;
        // A missing intent or extra leaves typeName empty or null. Neither matches a constant
        // name, so the result falls back to SHARE_2_INS, as it does for any unknown string.
        String typeName = "";

        Intent intent = getIntent();
        if (intent != null) {
            typeName = intent.getStringExtra("filter_unlock_type");
        }

        if (UNLOCK_TYPE.SHARE_2_INS.name().equals(typeName)) {
            type = UNLOCK_TYPE.SHARE_2_INS;
        } else if (UNLOCK_TYPE.RATE_US.name().equals(typeName)) {
            type = UNLOCK_TYPE.RATE_US;
        }

        return type;
    }


    private void resizeImageLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_filter_category_img.getLayoutParams();
        // Makes the image square and 90 dp narrower than the screen. For example, if the screen is
        // 1080 px and Tools.dip2px(90) gives 270, both sides become 810 px.
        params.height = params.width = mScreenWidth - Tools.dip2px(90);
        iv_filter_category_img.setLayoutParams(params);

    }

    public void closePage() {
        finish();
        toBottomTransition();
    }

    public void onUnlockButtonClicked() {
        if (unlockType == UNLOCK_TYPE.SHARE_2_INS) {
            share2Ins();
        } else if (unlockType == UNLOCK_TYPE.RATE_US) {
            rateUs();
        }
    }

    private void rateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK plus setPackage send the intent only to the package named here. If that package
        // is missing, the startActivity override catches the ActivityNotFoundException.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMarket.setPackage("com.android.vending");
        startActivity(goToMarket);
    }

    private void share2Ins() {
        if (AppInfoUtil.isInstagramInstalled()) {
            String imgRoot = InitManager.getInstance().getAppImagePath();
            // Without an image path there is nothing to share, so the method returns without any
            // feedback.
            if (StringUtils.isNullOrEmpty(imgRoot)) return;
            Intent instagramIntent = new Intent(Intent.ACTION_SEND);
            instagramIntent.setType("image/*");
            // The file goes in EXTRA_STREAM as a file URI, and the intent is limited to the
            // Instagram package.
            Uri uri = Uri.fromFile(new File(imgRoot));
            instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
            instagramIntent.setPackage("com.instagram.android");
            startActivity(instagramIntent);
        } else {
            showToast(getString(R.string.instagram_client_inavailable));
        }
    }


    @Override
    public void handleStateSendMessage(Message msg) {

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
    public void startActivity(Intent intent) {
        try {
            // SUCCESS is posted and the page finished as soon as the target activity launches, not
            // after the user has shared or rated.
            super.startActivity(intent);
            eventBus.post(EventBusMessage.UNLOCK_FILTER_STATE.SUCCESS);
            finish();
        } catch (ActivityNotFoundException anfe) {
            // On failure nothing is posted and the page stays open.
            Toast.makeText(this, getString(R.string.google_play_not_installed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This empty handler gives EventBus a subscriber method, so the register call in init
     * succeeds.
     */
    public void onEventMainThread(Activity activity) {

    }

    public enum UNLOCK_TYPE {
        SHARE_2_INS
        , RATE_US
    }
}
