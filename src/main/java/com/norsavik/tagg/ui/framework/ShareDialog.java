/*
 * Shows a share panel anchored to the bottom of the screen and sends each tapped entry to one
 * share action: an Instagram repost screen, a Facebook or Twitter share through the app's REST API
 * (or an OAuth web page when that network is not yet authorized), a copied download link, or an
 * email chooser. The open AlertDialog lives in mDialog. Each way of closing it ends in
 * ensureDialogDismissed, which also clears the field, so a new panel always replaces any earlier
 * one. showShareDialog stores its activity in activityContext, which the server callback and the
 * OAuth launcher use later. The PlatformActionListener callbacks return early while
 * activityContext is still null.
 */
package com.norsavik.tagg.ui.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.ShareBean;
import com.norsavik.tagg.ui.CopyTagg2InsActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SyncShareOauthActivity;
import com.norsavik.tagg.ui.adapter.SharePannelGridAdapter;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.ShareUtils;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.ui.LoginWebOauthActivity;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ShareDialog implements PlatformActionListener {

    /**
     * Optional progress-dialog host; when null, showProDialog and dismissProDialog do nothing.
     */
    private BaseDialog.IProgressDialog callback;

    /**
     * Set by every showShareDialog call and never cleared here, so it outlives the panel for the
     * callbacks that run after the panel closes.
     */
    private Activity activityContext;
    /**
     * The panel currently on screen, or null once ensureDialogDismissed has run.
     */
    private AlertDialog mDialog;
    private SharePannelGridAdapter mAdapter;
    /**
     * Only the TWITTER value changes behaviour, in onCancel and onError; any other value takes
     * their platform-reset branch.
     */
    private SHARE_TYPE shareType = SHARE_TYPE.NONE;

    public ShareDialog(BaseDialog.IProgressDialog callback) {
        this.callback = callback;
    }


    /**
     * Closes any panel still open, then builds a new one. The dialog is shown before its window is
     * sized and filled, because AlertDialog installs its own content on first show and would
     * replace a layout set earlier.
     */
    public void showShareDialog(final Activity act, final Object obj, final FrameLayout frame) {
        activityContext = act;
        ensureDialogDismissed();

        mDialog = new AlertDialog.Builder(act).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, taken from the application object, together with bottom gravity makes
        // the panel span the bottom edge.
        params.width = MyApplication.app.screenWidth;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_share_pannel);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A late dismiss from an older dialog can arrive after mDialog already points to a
                // newer one; this identity check keeps it from clearing the new panel.
                if (mDialog == dialogInterface) {
                    ensureDialogDismissed();
                }
            }
        });

        GridView grid = (GridView) window.findViewById(R.id.share_pannel_grid);
        final TextView cancel = (TextView) window.findViewById(R.id.share_pannel_cancel);

        mAdapter = new SharePannelGridAdapter(act, ShareUtils.getShareData());
        grid.setAdapter(mAdapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The panel is closed and cleared first, whichever entry was tapped.
                ensureDialogDismissed();

                // Entries are matched by comparing the adapter's name with localized string
                // resources, so the names must equal those strings exactly; a name that matches
                // none does nothing.
                String platformName = mAdapter.getPlatformName(position);

                if (platformName.equals(act.getString(R.string.instagram))) {

                    shareApp2Instagram(act, obj, frame);

                } else if (platformName.equals(act.getString(R.string.facebook))) {

                    shareApp2Facebook(act, obj, frame);

                } else if (platformName.equals(act.getString(R.string.twitter))) {

                    shareApp2Twitter(act);

                } else if (platformName.equals(act.getString(R.string.copy_url))) {

                    copyAppUrl(act, obj);

                } else if (platformName.equals(act.getString(R.string.share_email))){
                    sendEmail(act);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureDialogDismissed();
            }
        });

        mDialog.show();
    }

    /**
     * ACTION_SENDTO on a bare mailto: URI limits the match to mail apps; subject and HTML-parsed
     * body are fixed text. When no app can take the intent, a long toast reports that no email
     * client exists and the exception does not propagate.
     */
    public void sendEmail(Activity activity) {
        String uri = "mailto:";
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Head up! Here is a fun app for you! ");
        intent.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml("Hey, there, I found an amazing app. Come and check it out! http://www.sharehub.example"));

        try {
            String title = activity.getResources().getString(R.string.email_selector_title);
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.toast_no_email_client),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops with a long toast when Instagram is not installed. Otherwise the formatted caption
     * goes to the clipboard and, with the app image path and a tip string, to
     * CopyTagg2InsActivity. A null or empty image path ends the method silently.
     */
    private void shareApp2Instagram(Activity act, Object obj, FrameLayout frame) {
        if (!AppInfoUtil.isInstagramInstalled()) {
            AppInfoUtil.longToast(MyApplication.app, R.string.instagram_client_inavailable);
            return;
        }
        String path = InitManager.getInstance().getAppImagePath();
        String caption = getSharingText("@SHAREHUB");
        if (!StringUtils.isNullOrEmpty(path)) {
            AppInfoUtil.copy2ClipBoard(caption);
            Intent intent = new Intent(act, CopyTagg2InsActivity.class);
            intent.putExtra("repost_caption", caption);
            intent.putExtra("repost_img_path", path);
            intent.putExtra("key_copy_tips", AppInfoUtil.getStringFromR(R.string.share_app_copy_tips));
            act.startActivity(intent);
        }
    }

    /**
     * With a stored Facebook authorization the share goes straight to the server. Otherwise the
     * OAuth web page opens, and type and mid on the application object are both set to "app".
     */
    private void shareApp2Facebook(Activity act, Object obj, FrameLayout frame) {
        boolean isOauth = MyApplication.app.isFacbbookOauth;
        if (isOauth) {
            shareApp("facebook");
        } else {
            String url = LoginWebOauthActivity.FB_OAUTH_URL;
            showSyncOauthPage(url);
            MyApplication.app.type = "app";
            MyApplication.app.mid = "app";
        }
    }

    /**
     * Same flow as shareApp2Facebook, using the Twitter flag and the Twitter OAuth URL.
     */
    private void shareApp2Twitter(Activity act) {
        boolean isOauth = MyApplication.app.isTwitterOauth;
        if (isOauth) {
            shareApp("twitter");
        } else {
            String url = LoginWebOauthActivity.TW_OAUTH_URL;
            showSyncOauthPage(url);
            MyApplication.app.type = "app";
            MyApplication.app.mid = "app";
        }
    }

    /**
     * Posts a share request built from the saved user id, type "app", action "share" and the given
     * platform name; the answer arrives through the listener below.
     */
    private void shareApp(final String which) {
        ActionCallbackListener listener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                // The TypeToken keeps the generic ShareBean argument, so Gson builds a ShareBean
                // for the data field and not a plain map.
                Type type = new TypeToken<ActionResponse<ShareBean>>() {
                }.getType();
                ActionResponse response = (ActionResponse) new Gson().fromJson(data, type );
                int account_status = ((ShareBean) response.getData()).getAccount_status();
                boolean share = ((ShareBean) response.getData()).isShare();
                if (share) {
                    Toast.makeText(activityContext, AppInfoUtil.getStringFromR(R.string.share_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activityContext, AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
                    // any other account status means the authorization is no longer valid
                    if (account_status != 1 && account_status != 2) {
                        // which selects the flag to clear. Example: which "twitter" with
                        // account_status 3 sets isTwitterOauth false, so the next Twitter tap
                        // opens the OAuth page.
                        if ("twitter".equals(which)) {
                            MyApplication.app.isTwitterOauth = false;
                        } else if ("facebook".equals(which)) {
                            MyApplication.app.isFacbbookOauth = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg, String errorDetail) {
                // A transport or server failure shows the same message as a refused share but
                // leaves both authorization flags unchanged.
                Toast.makeText(activityContext, AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
            }
        };

        AppAction shareApi = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setUid(MyApplication.app.getSavedUserId());
        params.setType("app");
        params.setWhich(which);
        params.setAction("share");
        params.setCallback(listener);
        shareApi.doPost(params);
    }

    /**
     * Opens SyncShareOauthActivity with the URL under "webview_url" and "from" set to true. It
     * starts from activityContext, so showShareDialog must have run first.
     */
    private void showSyncOauthPage(String url) {
        Intent intent = new Intent(activityContext, SyncShareOauthActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("from", true);
        activityContext.startActivity(intent);
    }

    private void showProDialog(String msg) {
        if (callback != null) {
            callback.showProgressDialog(msg);
        }
    }

    private void dismissProDialog() {
        if (callback != null) {
            callback.dismissProgressDialog();
        }
    }

    /**
     * Formats share_app_text with the tag as its only argument.
     */
    private String getSharingText(String tag) {
        return AppInfoUtil.replaceString(MyApplication.app, R.string.share_app_text, new Object[]{tag});
    }


    private void copyAppUrl(Activity activity, Object obj) {
        String url = "http://sharehub.example/download";
        copyToClipboard(activity, url);
    }


    /**
     * Can be called repeatedly: it dismisses only a showing dialog, and it nulls the field, so a
     * second call finds null and does nothing.
     */
    private void ensureDialogDismissed() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /**
     * The version check guards the newer clipboard API, which is why the NewApi lint warning is
     * suppressed. On those versions the copied text also serves as the clip label. Older versions
     * use the text-only clipboard service.
     */
    @SuppressLint("NewApi")
    private void copyToClipboard(Activity activity, CharSequence text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        showToast(activity, activity.getString(R.string.copied));
    }

    /**
     * Posting to the context's main looper lets this be called from any thread.
     */
    private void showToast(final Context context, final String msg) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides progress first. In the non-Twitter branch the listener is detached from the platform,
     * and for codes 1 and 8 the platform's stored account is removed and an authorization-failure
     * toast is shown.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        if (activityContext == null) return;
        dismissProDialog();
        if (shareType == SHARE_TYPE.TWITTER) {
            AppInfoUtil.longToast(MyApplication.app, R.string.share_canceled);
        } else {
            platform.setPlatformActionListener(null);
            if (i == 1 || i == 8) {
                platform.removeAccount();
                AppInfoUtil.longToast(MyApplication.app, R.string.authorize_faild);
            } else {
                AppInfoUtil.longToast(MyApplication.app, R.string.sharing_cancelled);
            }
        }
    }

    /**
     * Any completion hides progress and reports success, whatever the code or result map.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (activityContext == null) return;
        dismissProDialog();
        AppInfoUtil.longToast(MyApplication.app, R.string.share_success);
    }

    /**
     * The Twitter branch includes the throwable's text in the message. The other branch mirrors
     * onCancel, but codes other than 1 and 8 end in shareFailed.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (activityContext == null) return;

        dismissProDialog();

        if (shareType == SHARE_TYPE.TWITTER) {
            AppInfoUtil.longToast(MyApplication.app, AppInfoUtil.replaceString(MyApplication.app, R.string.share_failed_with_reason, new Object[]{throwable.toString()}));
        } else {
            platform.setPlatformActionListener(null);
            if (i == 1 || i == 8) {
                platform.removeAccount();
                AppInfoUtil.longToast(MyApplication.app, R.string.authorize_faild);
            } else {
                shareFailed();
            }
        }

    }

    private void shareFailed() {
        if (activityContext == null) return;
        AppInfoUtil.longToast(MyApplication.app, R.string.share_failed);
    }

    private enum SHARE_TYPE {
        INS, FB, TWITTER, URL, NONE
    }
}
