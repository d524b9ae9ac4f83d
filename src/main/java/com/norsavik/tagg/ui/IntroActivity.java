/*
 * Loops a bundled video behind a pager of five pages, a login page with three sign-in buttons
 * followed by four intro pages. The pager starts at a large multiple of the page count, and
 * positions map to pages and radio buttons modulo five. Each sign-in button clears web view
 * cookies and opens LoginWebOauthActivity with its login type. It closes on a CLOSE_ACTIVITY event
 * from the default EventBus, and onDestroy unregisters and stops the video.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.adapter.RepeatViewPagerAdapter;
import com.norsavik.tagg.ui.framework.BaseActivity;
import com.norsavik.tagg.ui.widget.IntroViewCreator;
import com.norsavik.tagg.ui.widget.TaggerVideoView;
import com.norsavik.tagg.utils.AppInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private TaggerVideoView mVideoView;
    private RadioGroup mRadioGroup;
    private RepeatViewPagerAdapter mAdapter;
    private ViewPager mViewPager;

    private Uri mUri;

    private EventBus eventBus = EventBus.getDefault();
    IntroViewCreator creator1;
    IntroViewCreator creator2;
    IntroViewCreator creator3;
    IntroViewCreator creator4;
    private ImageView ivLoginTw;
    private ImageView ivLoginFb;
    private ImageView ivLoginIns;
    private List<View> mViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Registered here and unregistered in onDestroy, so CLOSE_ACTIVITY events reach
        // onEventMainThread while the screen exists.
        eventBus.register(this);

        setupViews();
        initViewPager();
    }


    @Override
    public void handleStateSendMessage(Message msg) {

    }

    private void setupViews() {
        mVideoView = (TaggerVideoView) findViewById(R.id.intro_videoview);
        mViewPager = (ViewPager) findViewById(R.id.splash_viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio);

        // This activity handles both prepare and completion, so it can keep the video looping or
        // release the player while finishing.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
    }


    private void initViewPager() {

        mViews = new ArrayList<>();
        creator1 = new IntroViewCreator(this);
        creator2 = new IntroViewCreator(this);
        creator3 = new IntroViewCreator(this);
        creator4 = new IntroViewCreator(this);

        View loginPageView = inflateLoginPageView();

        View mIntroView1 = creator1.getView();
        View mIntroView2 = creator2.getView();
        View mIntroView3 = creator3.getView();
        View mIntroView4 = creator4.getView();

        // Each creator gets its page number, 1 to 4, after its view has been created.
        creator1.init(1);
        creator2.init(2);
        creator3.init(3);
        creator4.init(4);

        // The order in mViews fixes the radio index: the login page is index 0 and the intro pages
        // are 1 to 4.
        mViews.add(loginPageView);
        mViews.add(mIntroView1);
        mViews.add(mIntroView2);
        mViews.add(mIntroView3);
        mViews.add(mIntroView4);

        mAdapter = new RepeatViewPagerAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The starting item is 5 × 100 = 500, and 500 % 5 = 0, so the pager opens on the login
        // page, matching the first radio button checked below.
        mViewPager.setCurrentItem(mViews.size() * 100);
        // If the group has no child at that index, getChildAt returns null and the resulting
        // exception is swallowed, leaving the radio state unchanged.
        try {
            ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
        } catch (Exception ignored) {
        }
        // mUri is kept so onCompletion can reload the same video.
        mUri = Uri.parse("android.resource://" + getPackageName() + "/2131034114");
        mVideoView.setVideoURI(mUri);
        mVideoView.start();
    }

    private View inflateLoginPageView() {
        // Inflated without a parent, and all three sign-in icons send their clicks to onClick.
        View view = getLayoutInflater().inflate(R.layout.layout_item_intro_login_page, null);
        ivLoginTw = (ImageView) view.findViewById(R.id.iv_login_tw);
        ivLoginFb = (ImageView) view.findViewById(R.id.iv_login_fb);
        ivLoginIns = (ImageView) view.findViewById(R.id.iv_login_ins);

        ivLoginTw.setOnClickListener(this);
        ivLoginFb.setOnClickListener(this);
        ivLoginIns.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the absolute pager position to a page index, so position 503 checks radio button 3.
        // A missing button is ignored.
        try {
            ((RadioButton) mRadioGroup.getChildAt(position % mViews.size())).setChecked(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        mVideoView.stopPlayback();
    }

    public void onPolicyClicked(View v) {
        // Opens the policy page in a web view through AppInfoUtil, then plays the switch
        // transition. onTermsClicked does the same for the terms page.
        AppInfoUtil.showWebview(this, "Policy", "http://www.app.example/privacy");
        switchTransition();
    }

    public void onTermsClicked(View v) {
        AppInfoUtil.showWebview(this, "Terms", "http://www.app.example/terms");
        switchTransition();
    }

    @Override
    public void onClick(View v) {
        // Cookies are cleared before each sign-in. An id other than the three icons still opens
        // the login screen, but without a login_type extra.
        AppInfoUtil.clearWebviewCookie(this);
        Intent intent = new Intent(this, LoginWebOauthActivity.class);
        switch (v.getId()) {
            case R.id.iv_login_tw:
                intent.putExtra("login_type", "TW");
                break;
            case R.id.iv_login_fb:
                intent.putExtra("login_type", "FB");
                break;
            case R.id.iv_login_ins:
                intent.putExtra("login_type", "INS");
                break;
        }
        startActivity(intent);
        switchTransition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If the screen is finishing by the time the video is ready, the player is released
        // instead of started. Otherwise playback starts and loops.
        if (isFinishing()) {
            mp.release();
        } else {
            mp.start();
            mp.setLooping(true);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // While finishing, stop and release can throw IllegalStateException if the player is in a
        // state that does not allow them, and that exception is swallowed. Otherwise the same URI
        // is loaded again to restart playback.
        if (isFinishing()) {
            try {
                mp.stop();
                mp.release();
            } catch (IllegalStateException ignored) {
            }
        } else {
            mVideoView.setVideoURI(mUri);
            mVideoView.start();
        }
    }

    public void onEventMainThread(EventBusMessage.CLOSE_ACTIVITY state) {
        finish();
    }

}
