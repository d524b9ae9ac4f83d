/*
 * Shows a web page whose URL and title come from the launching intent, and intercepts some links.
 * Profile-scheme links open UserProfileActivity, social-share links load inline behind a progress
 * dialog, the contact mail link opens a mail app, and the store link is dropped. The base class
 * drives setup through getLayoutResId, setupViews and init. Closing, by the close icon or by Back,
 * brings MainActivity forward before finishing.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.utils.AppInfoUtil;

public class TalentWallActivity extends BaseAppCompatActivity {

    @Bind(R.id.wv_talent_wall)
    WebView     wv_talent_wall;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.tv_back_title_name)
    TextView    tv_title;

    public static final String JUMP_2_PROFILE_SCHEMA = "tagg://users/";
    public static final String APP_DOWNLOAD_URL      = "https://play.google.com/store/apps/details?id=com.norsavik.tagg";
    public static final String JUMP_2_TWITTER        = "https://twitter.com/intent/";
    public static final String JUMP_2_FACEBOOK       = "https://www.facebook.com/";
    public static final String CONTACT_URI           = "mailto:contact@tagglife.com";

    private String         TAG              = "TalentWallActivity";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_talent_wall;
    }

    @Override
    public void setupViews() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlayoutTitle.getLayoutParams();
        // Pushes the title bar below the status bar; the cast assumes rlayoutTitle sits in a
        // LinearLayout.
        params.topMargin = AppInfoUtil.getStatusBarHeight();
        rlayoutTitle.setLayoutParams(params);
    }

    @Override
    public void init() {
        initViews();
        configWebview();
    }

    private void initViews() {

        wv_talent_wall.setBackgroundResource(R.drawable.shape_common_bg);

        Intent intent = getIntent();
        String webviewUrl = intent.getStringExtra("webview_url");
        String titleName = intent.getStringExtra("title_type");
        tv_title.setText(titleName);
        wv_talent_wall.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //使用页面 viewport 的宽度
        wv_talent_wall.getSettings().setUseWideViewPort(true);
        //以概览模式加载页面
        wv_talent_wall.getSettings().setLoadWithOverviewMode(true);

        // JavaScript and both clients are set by configWebview, which init calls right after this
        // load is requested.
        wv_talent_wall.loadUrl(webviewUrl);
    }

    @OnClick(R.id.iv_back_title_close)
    void closePage() {
        showMainActivity();
        finish();
        backTransition();
    }

    private void configWebview() {
        wv_talent_wall.getSettings().setJavaScriptEnabled(true);
        wv_talent_wall.setWebViewClient(webviewClient);
        wv_talent_wall.setWebChromeClient(chromeClient);
    }

    private WebViewClient webviewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Ioc.getIoc().getLogger().d("talent wall override url " + url);
            boolean shouldOverRide = true;
            if (url.startsWith(JUMP_2_PROFILE_SCHEMA)) {
                //用户
                jump2ProfilePage(url);
                shouldOverRide = true;
            } else if (url.contains(APP_DOWNLOAD_URL)) {
                // The store download link is dropped: true is returned and nothing is opened.
                shouldOverRide = true;
            } else if (url.startsWith(JUMP_2_FACEBOOK) || url.startsWith(JUMP_2_TWITTER)) {
                //社交分享
                showProgressDialog("");
                // Loading the link by hand keeps it inside this WebView, and onPageFinished
                // dismisses the dialog shown just before.
                view.loadUrl(url);
                shouldOverRide = true;
            } else if (url.equals(CONTACT_URI)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                // Stops the current load before handing the mailto link to a mail app through
                // ACTION_SENDTO.
                view.stopLoading();
                startActivity(intent);
                shouldOverRide = true;
            } else {
                // Other URLs fall through to the default WebViewClient, which returns false so the
                // WebView loads them itself.
                shouldOverRide = super.shouldOverrideUrlLoading(view, url);
            }
            return shouldOverRide;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Activity progress runs from 0 to 10000, so WebView progress from 0 to 100 is scaled
            // by 100; for example, 45 becomes 4500. The bar is hidden at 100 and is not shown
            // again here.
            TalentWallActivity.this.setProgress(newProgress * 100);
            if (newProgress == 100) {
                progress_bar.setVisibility(View.GONE);
            }
        }
    };

    private void jump2ProfilePage(String url) {
        String uid = url.replace(JUMP_2_PROFILE_SCHEMA, "");
        Intent userIntent = new Intent(this, UserProfileActivity.class);
        userIntent.putExtra("uid", uid);
        startActivity(userIntent);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    private void showMainActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, dropping the activities
        // above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
