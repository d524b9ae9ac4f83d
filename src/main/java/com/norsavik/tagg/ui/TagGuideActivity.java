/*
 * Shows the tag guide as an overlay: on creation the root fades in while the function panel slides
 * up from the bottom. Tapping the backdrop, tapping the got-it label or pressing Back all run
 * closePage, which slides the panel down and finishes only once that animation ends. The activity
 * registers with EventBus in init and unregisters in onDestroy.
 */
package com.norsavik.tagg.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.framework.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * @Description {标签教程页面}
 */
public class TagGuideActivity extends BaseActivity {

    @Bind(R.id.layout_guide_root)
    RelativeLayout layout_guide_root;
    @Bind(R.id.layout_function)
    LinearLayout   layout_function;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_guide);
        // Binding must come before init, because init animates the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        eventBus.register(this);
        initViewAnimation();
    }

    private void initViewAnimation() {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_300);
        layout_guide_root.startAnimation(fadeInAnimation);

        // Despite the variable name, this loads the from_bottom animation.
        Animation fromTopAnimation = AnimationUtils.loadAnimation(this, R.anim.from_bottom);
        layout_function.startAnimation(fromTopAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    @OnClick({R.id.layout_guide_root, R.id.tv_got_it})
    public void onCancelClicked() {
        closePage();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closePage so it plays the same exit animation instead of finishing at
        // once.
        closePage();
    }

    private void closePage() {
        // Clearing the backdrop first leaves only the panel visible while it slides out.
        layout_guide_root.setBackgroundColor(Color.TRANSPARENT);
        Animation functionAnimation = AnimationUtils.loadAnimation(this, R.anim.to_bottom);
        functionAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish waits for the animation end so the slide is seen, and noTransition is
                // applied right after finish.
                layout_guide_root.setVisibility(View.GONE);
                finish();
                noTransition();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layout_function.startAnimation(functionAnimation);
    }

    /**
     * This empty handler gives EventBus a subscriber method, without which the register call in
     * init would throw.
     */
    public void onEventMainThread(Activity activity) {

    }
}
