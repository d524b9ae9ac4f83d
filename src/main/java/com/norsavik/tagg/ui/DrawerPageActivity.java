/*
 * Presents a bottom panel with a single action button and posts a DrawerBean on the default
 * EventBus when that button is tapped. init builds the bean, fills it from the launching intent,
 * relabels the button for the log-out type, and starts the fade-in and slide-up animations.
 * Cancel, a tap on the root and the back key all run closePage, which slides the panel down and
 * finishes only when that animation ends.
 */
package com.norsavik.tagg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.utils.AppInfoUtil;

import de.greenrobot.event.EventBus;

public class DrawerPageActivity extends BaseActivity {

    @Bind(R.id.layout_drawer_root)      RelativeLayout layoutDrawerRoot;
    @Bind(R.id.layout_function)         LinearLayout   layoutFunction;
    @Bind(R.id.tv_function)             TextView       tvFunction;
    private EventBus             eventBus = EventBus.getDefault();
    private DrawerBean           postData;
    /**
     * Holds this default only until initFromIntent runs; if the intent lacks "function_type" it
     * becomes null.
     */
    private String               typeName = DrawerBean.FUNCTION_TYPE.REPORT.name();
    private String               mid      = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_page);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus.register(this);
        showStatusBar();
        // Created before initFromIntent because that method writes from and mid into it.
        postData = new DrawerBean();
        initFromIntent();
        initViews();
        initViewAnimation();
    }

    private void initViewAnimation() {
        Animation dialogAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_300);
        layoutDrawerRoot.startAnimation(dialogAnimation);

        Animation sendButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.from_bottom);
        layoutFunction.startAnimation(sendButtonAnimation);
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            typeName = intent.getStringExtra("function_type");
            mid = intent.getStringExtra("mid");
            String from = intent.getStringExtra("from");
            postData.setFrom(from);
            postData.setData(mid);
        }
    }

    private void initViews() {
        // Calling equals on the constant keeps a null typeName from throwing; any type other than
        // LOG_OUT keeps the layout's button text and leaves the bean's type unset here.
        if (DrawerBean.FUNCTION_TYPE.LOG_OUT.name().equals(typeName)) {
            postData.setType(DrawerBean.FUNCTION_TYPE.LOG_OUT);
            tvFunction.setText(AppInfoUtil.getStringFromR(R.string.settings_log_out));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @OnClick(R.id.tv_function)
    public void onFunctionClicked() {
        // The bean is this page's only output; subscribers to DrawerBean receive it with from, mid
        // and, for log-out, the type filled in.
        eventBus.post(this.postData);
        finish();
        noTransition();
    }

    @OnClick({R.id.tv_cancel, R.id.layout_drawer_root})
    public void onCancelClicked() {
        closePage();
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    /**
     * Gives the class the onEvent method EventBus 2 requires for register in init to succeed.
     */
    public void onEventMainThread(Activity page) {

    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void closePage() {
        // The backdrop is cleared at once while the panel is still sliding out.
        layoutDrawerRoot.setBackgroundColor(Color.TRANSPARENT);
        Animation animation = AnimationUtils.loadAnimation(DrawerPageActivity.this, R.anim.to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish waits for the slide-down to end so the animation is visible before the
                // activity closes.
                layoutDrawerRoot.setVisibility(View.GONE);
                finish();
                noTransition();
            }
        });
        layoutFunction.startAnimation(animation);
    }

}
