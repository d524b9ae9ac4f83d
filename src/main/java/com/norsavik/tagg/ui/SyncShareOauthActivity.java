/*
 * Hosts a web view that runs an Instagram, Facebook or Twitter authorization page and catches the
 * provider's redirect to bind that account on the server. The start URL arrives in the
 * "webview_url" extra, and shouldOverrideUrlLoading compares it with the LoginWebOauthActivity
 * URLs to choose a provider. The code or token pair is pulled from the redirect URL, and
 * bindAccount posts it with action "bind". The server's reply is decrypted by getBindStatus; an
 * already-bound account opened from the profile reloads the page. Otherwise the type goes on the
 * event bus, Facebook and Twitter may go on to an invite page or a video share, and the activity
 * finishes.
 */
package com.norsavik.tagg.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.ShareBean;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.UrlEncodeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncShareOauthActivity extends BaseNormalActivity {
    private final String TAG = SyncShareOauthActivity.class.getSimpleName();

    private String oauthUrl;
    /**
     * Set from the boolean "from" extra; true means a profile bind, which shows the status bar and
     * enables the already-bound notice in uploadOauthSuccess.
     */
    private boolean isProfileBind = false;

    /**
     * These keys are matched as substrings of each redirect URL; since the Instagram and Facebook
     * keys are equal, only the start URL decides which of those two providers a "code=" redirect
     * belongs to.
     */
    public static final String INS_OAUTH_KEY = "code=";
    public static final String FB_OAUTH_KEY = "code=";
    public static final String TW_OAUTH_KEY_TOKEN = "oauth_token=";
    public static final String TW_OAUTH_KEY_VERIFIER = "oauth_verifier=";
    public static final String OAUTH_FROM_INS = "instagram";    // Ins
    public static final String OAUTH_FROM_FB = "facebook";  // FB
    public static final String OAUTH_FROM_TW = "twitter";  // TW

    @Bind(R.id.wv_sync_share_oauth)
    WebView wvSyncShareOauth;
    @Bind(R.id.tv_back_title_name)
    TextView titleName;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sync_share;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void init() {
        initViews();

        configWebview();
    }

    private void initViews() {
        titleName.setVisibility(View.GONE);
        wvSyncShareOauth.setBackgroundResource(R.drawable.shape_common_bg);
        isProfileBind = getIntent().getBooleanExtra("from", false);
        oauthUrl = getIntent().getStringExtra("webview_url");

        wvSyncShareOauth.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wvSyncShareOauth.getSettings().setUseWideViewPort(true);
        wvSyncShareOauth.getSettings().setLoadWithOverviewMode(true);
        // No cache, no saved form data or passwords, together with the cache, form-data and cookie
        // clears below, so nothing stored from an earlier sign-in carries into this page.
        wvSyncShareOauth.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvSyncShareOauth.getSettings().setSaveFormData(false);
        wvSyncShareOauth.getSettings().setSavePassword(false);

        wvSyncShareOauth.clearCache(true);
        wvSyncShareOauth.clearFormData();

        AppInfoUtil.clearWebviewCookie(this);

        wvSyncShareOauth.loadUrl(oauthUrl);

        // The status bar is shown only for a profile bind and hidden for every other caller.
        if (isProfileBind) {
            showStatusBar();
        } else {
            hideStatusBar();
        }
    }

    private void configWebview() {
        wvSyncShareOauth.getSettings().setJavaScriptEnabled(true);

        wvSyncShareOauth.setWebViewClient(webviewClient);
        wvSyncShareOauth.setWebChromeClient(chromeClient);
    }

    private void interceptInsOauth(String url) {
        uploadOauthCode(url, OAUTH_FROM_INS);
    }

    private void interceptFbOauth(String url) {
        uploadOauthCode(url, OAUTH_FROM_FB);
    }

    /**
     * Takes the value of the "code" query parameter up to the next "&" or "#". For example,
     * ".../cb?code=abc123&x=1" gives "abc123". INS_OAUTH_KEY and FB_OAUTH_KEY are both "code=",
     * so Facebook uses this path too.
     */
    private void uploadOauthCode(String url, String from) {
        int index = url.indexOf("?" + INS_OAUTH_KEY);
        if (index < 0) {
            index = url.indexOf("&" + INS_OAUTH_KEY);
        }
        if (index < 0) {
            return;
        }
        // index points at the "?" or "&", so +1 leaves subUrl starting with "code="; the key
        // length is then skipped to reach the value.
        String subUrl = url.substring(index + 1);
        int startIndex = INS_OAUTH_KEY.length();
        // Anything from the first "&" or "#" on is dropped, so a fragment or a later parameter
        // never ends up in the code.
        String code = subUrl.substring(startIndex, subUrl.length()).split("[&#]")[0];

        // The dialog is dismissed by either bind callback or by the next onPageFinished.
        showProgressDialog("");

        final ActionParams params = new ActionParams();
        params.setFrom(from);
        params.setCode(code);
        bindAccount(params);
    }

    /**
     * Expects the token pair as consecutive parameters with the token first, e.g.
     * "...?oauth_token=T1&oauth_verifier=V2&x=1" splits into "oauth_token=T1",
     * "oauth_verifier=V2", "x=1", giving token T1 and verifier V2. shouldOverrideUrlLoading calls
     * this only when both keys are present.
     */
    private void interceptTwOauth(String url) {
        int index = url.indexOf(TW_OAUTH_KEY_TOKEN);
        String subUrl = url.substring(index);

        if (StringUtils.isNullOrEmpty(subUrl)) {
            return;
        }

        String[] params = subUrl.split("&");

        // Fewer than two pieces means no verifier follows the token, so nothing is sent.
        if (null == params || params.length < 2) {
            return;
        }

        String token = params[0].replace(TW_OAUTH_KEY_TOKEN, "");
        String verifier = params[1].replace(TW_OAUTH_KEY_VERIFIER, "");

        showProgressDialog("");
        final ActionParams actionParams = new ActionParams();
        actionParams.setFrom(OAUTH_FROM_TW);
        actionParams.setOauth_token(token);
        actionParams.setOauth_verifier(verifier);
        bindAccount(actionParams);
    }

    /**
     * Attaches the callback, marks the request as a "bind" action and posts it with this activity.
     * Success hands the raw response to uploadOauthSuccess; failure only dismisses the dialog and
     * leaves the sign-in page showing.
     */
    private void bindAccount(ActionParams params) {
        params.setCallback(new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                uploadOauthSuccess(data);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissProgressDialog();
            }
        });

        params.setAction("bind");

        MyApplication.app.getRestApi().doPost(this, params);
    }

    private WebViewClient webviewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            dismissProgressDialog();
        }

        // Returning true stops the web view from loading a matched redirect, since its data has
        // already been taken from the URL. A "code=" URL arriving while the Twitter page was
        // loaded matches no branch and falls to the default handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Ioc.getIoc().getLogger().d("sync share oauth override url " + s);
            if (oauthUrl.equals(LoginWebOauthActivity.INS_OAUTH_URL) &&
                    s.contains(INS_OAUTH_KEY)) {
                interceptInsOauth(s);
            } else if (oauthUrl.equals(LoginWebOauthActivity.FB_OAUTH_URL) &&
                    s.contains(FB_OAUTH_KEY)) {
                interceptFbOauth(s);
            } else if (oauthUrl.equals(LoginWebOauthActivity.TW_OAUTH_URL) &&
                    s.contains(TW_OAUTH_KEY_TOKEN) && s.contains(TW_OAUTH_KEY_VERIFIER)) {
                interceptTwOauth(s);
            } else {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            return true;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress * 100);

            // The progress bar is hidden once the page reports full progress and is not shown
            // again here.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Also bound by the generated binder to the close icon when present, and the back key comes
     * here too, so both paths finish with the same back transition.
     */
    @Nullable
    @OnClick(R.id.iv_back_title_close)
    public void closePage() {
        this.finish();
        backTransition();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Only a non-empty, parseable reply with a non-empty result goes further; any other reply
     * returns without finishing the activity.
     */
    private void uploadOauthSuccess(String data) {
        // Stays INS when the start URL matches none of the three provider URLs.
        EventBusMessage.SYNC_OAUTH_TYPE type = EventBusMessage.SYNC_OAUTH_TYPE.INS;

        if (StringUtils.isNullOrEmpty(data)) {
            return;
        }

        Gson gson = new Gson();
        ActionResponse response = null;

        Type type2 = new TypeToken<ActionResponse<Void>>() {
        }.getType();

        response = gson.fromJson(data, type2);

        if (null == response) {
            return;
        }

        String result = response.getResult();

        if (StringUtils.isNullOrEmpty(result)) {
            return;
        }

        // An account already bound during a profile bind shows the notice, then clears cookies and
        // reloads the start page so another account can sign in; the activity stays open.
        if (getBindStatus(result) == BIND_STATUS.ALREADY_BINDED.getIndex() && isProfileBind) {
            showAlreadyBindDialog();

            AppInfoUtil.clearWebviewCookie(this);

            wvSyncShareOauth.loadUrl(oauthUrl);
        } else {
            if (oauthUrl.equals(LoginWebOauthActivity.INS_OAUTH_URL)) {
                type = EventBusMessage.SYNC_OAUTH_TYPE.INS;
            }

            if (oauthUrl.equals(LoginWebOauthActivity.FB_OAUTH_URL)) {
                type = EventBusMessage.SYNC_OAUTH_TYPE.FB;
                // The app-wide flag records Facebook as authorized, though sharePost may reset it.
                // An invite flow goes to the invite page; otherwise the pending video is shared.
                MyApplication.app.isFacbbookOauth = true;
                if (MyApplication.app.isLaunchFromInviteFB) {
                    jump2InvitePage(OAUTH_FROM_FB);
                } else {
                    sharePost(OAUTH_FROM_FB);
                }
            }

            if (oauthUrl.equals(LoginWebOauthActivity.TW_OAUTH_URL)) {
                type = EventBusMessage.SYNC_OAUTH_TYPE.TW;
                MyApplication.app.isTwitterOauth = true;
                if (MyApplication.app.isLaunchFromInviteTW) {
                    jump2InvitePage(OAUTH_FROM_TW);
                } else {
                    sharePost(OAUTH_FROM_TW);
                }
            }

            // Listeners learn which provider was bound before the activity finishes.
            eventBus.post(type);

            SyncShareOauthActivity.this.finish();
        }
    }

    private void jump2InvitePage(String type) {
        Intent intent = new Intent(this, InviteFriendActivity.class);
        intent.putExtra("show_invite_type", type);
        startActivity(intent);
    }

    private void showAlreadyBindDialog() {
        Intent alreadyBind = new Intent(SyncShareOauthActivity.this, ShowMsgDialogActivity.class);
        alreadyBind.putExtra("function_type", DrawerBean.FUNCTION_TYPE.TAKEN.name());
        startActivity(alreadyBind);

        noTransition();
    }

    /**
     * The result string is unescaped, decrypted with the API key from InitManager and read as
     * JSON, and its integer "status" is returned. The value is -1 if the JSON does not parse or
     * has no such field, which matches no BIND_STATUS.
     */
    private int getBindStatus(String encrypt) {
        int status = -1;

        String unscapeString = UrlEncodeUtil.unescape(encrypt);

        String response = Tools.decrypt(InitManager.getInstance().getApiKey(), unscapeString);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.trim());
            status = jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    // 同步到facebook或twitter
    private void sharePost(final String which) {
        // Reads mid, type and shareVideoUrl from the application; an empty mid means the method
        // returns after building the listener and sends nothing.
        final String mid = MyApplication.app.mid;
        String type = MyApplication.app.type;
        String url = MyApplication.app.shareVideoUrl;

        Logger.d("mid== " + mid + " type== " + type + " url==" + url);

        final ActionCallbackListener actionCallbackListener = new ActionCallbackListener() {
            // 将video发布到Fb或者twitter
            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                // Clearing mid makes a later sharePost return early until a new mid is set.
                MyApplication.app.mid="";
                Type listType = new com.google.gson.reflect.TypeToken<ActionResponse<ShareBean>>() {
                }.getType();
                ActionResponse<ShareBean> response = new com.google.gson.Gson().fromJson(data, listType);
                ShareBean shareBean = response.getData();
                int statu = shareBean.getAccount_status();
                if (response.getData().isShare()) {
                    Toast.makeText(SyncShareOauthActivity.this, AppInfoUtil.getStringFromR(R.string.share_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SyncShareOauthActivity.this, AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
                    // On a failed share, an account_status other than 1 or 2 (the indices of
                    // AUTHORIZED and FORBID in OAUTH_STATUS) resets the matching authorization
                    // flag. For example, status 0 for Twitter sets isTwitterOauth false.
                    if (statu != 1 && statu != 2) {
                        if (OAUTH_FROM_TW.equals(which)) {
                            MyApplication.app.isTwitterOauth = false;
                        } else if (OAUTH_FROM_FB.equals(which)) {
                            MyApplication.app.isFacbbookOauth = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Toast.makeText(SyncShareOauthActivity.this,
                        AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
            }
        };

        if (TextUtils.isEmpty(mid)) {
            return;
        }
        AppAction mAppAction = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setAction("share");
        params.setCallback(actionCallbackListener);

        params.setType(type);
        params.setUrl(url);
        params.setWhich(which);
        params.setMid(mid);
        mAppAction.doPost(params);
    }

    public enum OAUTH_STATUS {
        UNAUTHORIZED(0),
        AUTHORIZED(1),
        FORBID(2);

        private int index;

        OAUTH_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * getIndex values are compared with the status from getBindStatus; only ALREADY_BINDED is
     * checked in this class.
     */
    public enum BIND_STATUS {
        BIND_SUCCESS(0),
        ALREADY_BINDED(1);

        private int index;

        BIND_STATUS(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
