/*
 * Shows a web page whose URL and title arrive as intent extras, on a screen with a bold title and
 * a close icon that finishes the activity. init runs initViews before configWebview. The load is
 * therefore started with loadUrl before JavaScript is enabled and before the two clients are
 * installed. Links are kept inside the same WebView. A progress dialog opens for each overridden
 * link and closes when a page finishes. Meanwhile the window progress and a separate progress bar
 * follow the chrome client's progress.
 */
package com.norsavik.tagg.ui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.orhanobut.logger.Logger;

public class WebViewActivity extends BaseAppCompatActivity {
    private String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Prepended to the WebView's default agent string, with its trailing space acting as the
     * separator.
     */
    private final String AGENT_OF_TAG = "TAGG/1.0.0 ";
    @Bind(R.id.tv_back_title_name)
    TextView title;
    @Bind(R.id.webview)
    WebView webView;

    @Bind(R.id.progressBar1)
    ProgressBar progressBar;

    @Bind(R.id.iv_back_title_close)
    ImageView ivBack;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void init() {

        initViews();
        configWebview();
    }

    private void initViews() {
        ivBack.setImageResource(R.drawable.title_back_btn_new);
        webView.setBackgroundResource(R.drawable.shape_common_bg);
        final String titleInfo = getIntent().getStringExtra("webview_title");
        // Both extras are read by these exact keys, and getStringExtra yields null for either one
        // that is absent.
        String url = getIntent().getStringExtra("webview_url");
        title.setText(titleInfo);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // Together with the next two settings, this lets pages use their own viewport width and
        // opens them zoomed out to fit the screen.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // prefix the app tag to the default user agent
        String temp = AGENT_OF_TAG + webView.getSettings().getUserAgentString();
        Log.d(TAG, "user agent:" + temp);
        webView.getSettings().setUserAgentString(temp);
        webView.loadUrl(url);
    }

    private void configWebview() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int curProgress) {
                // Activity.setProgress expects 0 to 10000 while the callback reports 0 to 100, so
                // a report of 45 becomes 4500.
                setProgress(curProgress * 100);
                // The separate progress bar is hidden once progress reaches 100, and nothing in
                // this class shows it again.
                if (curProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading url  " + url);
            showProgressDialog("");
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }
    }

    /**
     * The binder also routes close-icon clicks here, so both paths end the activity.
     */
    @OnClick(R.id.iv_back_title_close)
    public void back() {
        finish();
    }
}
