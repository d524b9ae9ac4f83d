/*
 * Runs a provider OAuth login inside a WebView and turns the provider's callback into an app
 * login. init reads the login type from the intent, picks the matching login URL and follow-target
 * text, sets up the WebView and loads the URL. MyWebViewClient watches each navigation, and when a
 * URL carries the expected code, or the token and verifier, it stops the load and parses the URL
 * into a SyncOauthParam. uploadOauthData posts that as a register action. A successful reply is
 * decrypted to a user id, which is saved and used for a push channel before the app moves to
 * MainActivity.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.SyncOauthParam;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.UrlEncodeUtil;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebOauthActivity extends BaseNormalActivity {

    // Instagram
    public static final String INS_OAUTH_URL = "http://" + Constants.appRootPath + "/login/instagram";
    public static final String INS_OAUTH_KEY = "code=";

    // Facebook
    public static final String FB_OAUTH_URL = "http://" + Constants.appRootPath + "/login/facebook";
    public static final String FB_OAUTH_KEY = "code=";

    // Twiter
    public static final String TW_OAUTH_URL = "http://" + Constants.appRootPath + "/login/twitter";
    public static final String TW_OAUTH_KEY_TOKEN = "oauth_token=";
    public static final String TW_OAUTH_KEY_VERIFIER = "oauth_verifier=";

    // Login type
    private enum LOGIN_TYPE {TW, FB, INS};

    public static final String OAUTH_FROM_INS = "instagram";
    public static final String OAUTH_FROM_FB = "facebook";
    public static final String OAUTH_FROM_TW = "twitter";
    private String oauthUrl;
    @Bind(R.id.oauth_progress) ProgressBar mProgress;
    @Bind(R.id.oauth_webview) WebView mWebView;
    @Bind(R.id.oauth_follow_hint) TextView mFollowHint;
    @Bind(R.id.oauth_follow_checkbox) CheckBox mFollowCheck;
    @Bind(R.id.layout_auto_follow_tagg)LinearLayout layoutAutoFollowTagg;
    private boolean mIsResetPwd = false;
    
    private String login_type;
    
	@Bind(R.id.tv_title_name)
	TextView titleName;
	
	@Bind(R.id.rlayout_title)
	RelativeLayout rlayoutTitle;

    @Override
    public int getLayoutResId() { return R.layout.activity_instagram_weboauth; }

    @Override
    public void setupViews() {  }

    @Override
    public void init() {
    	// initIntent has to run first, because the FB check below and initURL both read
    	// login_type.
    	initIntent();
    	titleName.setText("Authorize");
    	if(LOGIN_TYPE.FB.name().equals(login_type)){
    		//不显示自动follow选项
    		layoutAutoFollowTagg.setVisibility(View.GONE);
    	}
    	initURL();
    }
    
    /**
     * Set by initURL and read by initWebViewSettigs to build the follow hint and bold it; it stays
     * null if login_type matches none of the three types.
     */
    String target = null;
    
    private void initURL(){
    	if (LOGIN_TYPE.TW.name().equals(login_type)) {
    		oauthUrl = TW_OAUTH_URL;
    		target = "@Appnews";
    		mFollowHint.setTextSize(13);
    	} else if(LOGIN_TYPE.FB.name().equals(login_type)) {
    		oauthUrl = FB_OAUTH_URL;
    		target = "@APPTEAM";
    	} else if(LOGIN_TYPE.INS.name().equals(login_type) ) {
    		oauthUrl = INS_OAUTH_URL;
    		target = "@APPTEAM";
    	}
    	
        // Settings and clients go on before loadUrl, so the first page already reports progress
        // and its callback URL is intercepted.
        initWebViewSettigs();

        mWebView.loadUrl(oauthUrl);
    }
    
    private void initIntent(){
        if (getIntent() != null) {
        	// Without the extras, these keep false and null.
        	mIsResetPwd = getIntent().getBooleanExtra("forget", false);
        	login_type = getIntent().getStringExtra("login_type");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettigs() {
    	String desc="Yes,I'd like to follow " + target + " app for updates.";
    	SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);  
    	StyleSpan span = new StyleSpan(Typeface.BOLD);
    	// With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span would be bold, but
    	// text inserted at its end would not.
    	spannableString.setSpan(span, desc.indexOf(target), desc.indexOf(target) + target.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE ); //加粗指定字符 
        mFollowHint.setText(spannableString);
        mProgress.setMax(100);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 缩放至屏幕大小
        mWebView.getSettings().setUseWideViewPort(true);
        // 阻塞网络图片加载
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new MyWebViewClient()
        );
        mWebView.setWebChromeClient(new MyChromeClient());
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images blocked at setup are allowed once a page has finished, and blocking is not
            // turned back on for later pages.
            mWebView.getSettings().setBlockNetworkImage(false);
            mProgress.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Ioc.getIoc().getLogger().d("login oauth override url " + url);
            boolean retValue = true;
            if (oauthUrl.equals(INS_OAUTH_URL) && url.contains(INS_OAUTH_KEY)) {
                interceptInsOauth(url);
            } else if (oauthUrl.equals(FB_OAUTH_URL) && url.contains(FB_OAUTH_KEY)) {
                interceptFbOauth(url);
            } else if (oauthUrl.equals(TW_OAUTH_URL)
                    && url.contains(TW_OAUTH_KEY_TOKEN)
                    && url.contains(TW_OAUTH_KEY_VERIFIER)) {
                interceptTwOauth(url);
            } else {
                // Any other URL is left to the base class's default handling.
                retValue = super.shouldOverrideUrlLoading(view, url);
            }
            return retValue;
        }

    }

    class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar's max was set to 100 in initWebViewSettigs, matching the 0 to 100 range
            // WebChromeClient reports.
            mProgress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private void interceptInsOauth(String url) {
        uploadOauthCode(url, OAUTH_FROM_INS);
    }

    private void interceptFbOauth(String url) {
        uploadOauthCode(url, OAUTH_FROM_FB);
    }

    private void interceptTwOauth(String url) {
        // Everything from the first oauth_token= onward is kept, and splitting on & then assumes
        // the verifier is the very next parameter. Example: cb?oauth_token=t1&oauth_verifier=v1
        // gives token t1 and verifier v1.
        String tokenStr = url.substring(url.indexOf(TW_OAUTH_KEY_TOKEN));
        if (!StringUtils.isNullOrEmpty(tokenStr)) {
            String[] tokenStrArr = tokenStr.split("&");
            // If the token is the last parameter, the split yields one item and nothing is
            // uploaded.
            if (tokenStrArr != null && tokenStrArr.length >= 2) {
                String oauth_token = tokenStrArr[0].replace(TW_OAUTH_KEY_TOKEN, "");
                String oauth_verifier = tokenStrArr[1].replace(TW_OAUTH_KEY_VERIFIER, "");
                Ioc.getIoc().getLogger().d("twitter token and verifier received");
                SyncOauthParam syncOauthParam = new SyncOauthParam();
                syncOauthParam.setFrom(OAUTH_FROM_TW);
                syncOauthParam.setOauth_token(oauth_token);
                syncOauthParam.setOauth_verifier(oauth_verifier);
                uploadOauthData(syncOauthParam);
            }
        }
    }

    /**
     * Takes the value of the "code" query parameter up to the next "&" or "#", e.g.
     * "cb?code=abc&x=1" gives "abc".
     */
    private void uploadOauthCode(String url, String from) {
        // Matching "?code=" or "&code=" rather than bare "code=" keeps a parameter such as xcode=
        // from being taken. FB_OAUTH_KEY also serves the INS case, since both keys are "code=".
        int keyIndex = url.indexOf("?" + FB_OAUTH_KEY);
        if (keyIndex < 0) {
            keyIndex = url.indexOf("&" + FB_OAUTH_KEY);
        }
        if (keyIndex < 0) {
            // With no code parameter, nothing is uploaded and no dialog is shown, though the
            // WebView has already been told not to load the URL.
            return;
        }
        // keyIndex + 1 drops the ? or &, so codeStr starts at "code=". Example: cb?s=1&code=z9#_=_
        // gives codeStr "code=z9#_=_", the text after the key is "z9#_=_", and the split on & or #
        // leaves z9.
        String codeStr = url.substring(keyIndex + 1);
        int codeIndex = FB_OAUTH_KEY.length();
        String oauthCode = codeStr.substring(codeIndex, codeStr.length()).split("[&#]")[0];
        SyncOauthParam syncOauthParam = new SyncOauthParam();
        syncOauthParam.setCode(oauthCode);
        syncOauthParam.setFrom(from);
        uploadOauthData(syncOauthParam);
    }

    private void uploadOauthData(SyncOauthParam syncOauthParam) {
        // The dialog is dismissed in both callbacks below.
        showProgressDialog("");
        ActionCallbackListener acl = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ActionResponse response = new Gson().fromJson(data, ActionResponse.class);
                String encryptedData = response.getResult();
                // The result field is unescaped first and then decrypted with the app's API key;
                // the plain text is expected to be a JSON object with a uid string.
                String rawData = Tools.decrypt(InitManager.getInstance().getApiKey(), UrlEncodeUtil.unescape(encryptedData));
                String uid=null;
				// If the JSON has no uid or cannot be parsed, the exception is printed and uid
				// stays null for the steps below.
				try {
					uid = (String) new JSONObject(rawData).get("uid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
                Ioc.getIoc().getLogger().d("parse login success:" + rawData);
                //订阅推送标签为用户id
                ParsePush.subscribeInBackground("user_"+uid, new SaveCallback() {
    			  @Override
    			  public void done(ParseException e) {
    			    if (e == null) {
    			      Log.d("com.parse.push", "successfully subscribed to the broadcast channel.");
    			    } else {
    			      Log.e("com.parse.push", "failed to subscribe for push", e);
    			    }
    			  }
    			});
                MyApplication.app.setSavedUserId(uid);
                eventBus.post(EventBusMessage.CLOSE_ACTIVITY.CLOSE);
                switch2MainFeedPage();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissProgressDialog();
                // The server's errorEvent and message are not shown; the user sees the generic
                // unknown error text.
                String error = getString(R.string.unknow_error);
                showToast(error);
            }
        };
        AppAction restApi = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        // Every provider goes through the same register action. Code is set only on the FB and INS
        // path, and token and verifier only on the TW path, while the rest are copied as the
        // SyncOauthParam holds them.
        params.setAction("register");
        params.setCallback(acl);
        params.setFrom(syncOauthParam.getFrom());
        params.setCode(syncOauthParam.getCode());
        params.setOauth_token(syncOauthParam.getOauth_token());
        params.setOauth_verifier(syncOauthParam.getOauth_verifier());
        Ioc.getIoc().getLogger().d("params login success:" + params);
        restApi.doPost(params);
    }

    private void switch2MainFeedPage() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is kept and
        // receives the intent in onNewIntent, and the activities above it are removed. finish
        // makes sure this screen goes even when no such instance exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        switchTransition();
        finish();
    }

    /**
     * Bound to the title back button by the ViewBinder; the transition is applied after finish.
     */
    @OnClick(R.id.iv_title_back)
    void back() {
    	finish();
    	backTransition();
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK is ignored and this screen stays open; on OK, the result
		// is passed on to the activity that started this one.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			backTransition();
		}
	};
}
