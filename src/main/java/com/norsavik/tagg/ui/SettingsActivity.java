/*
 * Runs the settings screen. On start it shows the app version, then adds up the sizes of the
 * internal and external cache directories on a background executor and posts the formatted total
 * back through handler into tvCacheNum. One click method, wired to eleven view ids, dispatches to
 * web pages, sharing, store rating, email feedback, cache clearing, a debug-only switch between
 * test and production servers, and logout. Logout takes two steps: showLogoutConfirmView opens
 * DrawerPageActivity, and the stored user data is cleared in confirmLogout once a matching
 * DrawerBean event arrives on the main thread. startActivity is overridden so that a missing
 * target app shows a toast instead of throwing.
 */
package com.norsavik.tagg.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.norsavik.tagg.CacheManager;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.model.DialogParams;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity;
import com.norsavik.tagg.ui.framework.BaseDialog;
import com.norsavik.tagg.ui.framework.ShareDialog;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.parse.ParsePush;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsActivity extends BaseAppCompatActivity {
    /**
     * cacheSize is the running byte total that getFolderSize adds to. m and g are 1048576 and
     * 1073741824 bytes, and both still fit in int arithmetic before they are widened to long.
     */
    private long cacheSize = 0, m = 1024 * 1024, g = 1024 * 1024 * 1024;

    @Bind(R.id.tv_cache_num)
    TextView tvCacheNum;
    @Bind(R.id.version)
    TextView tvVersion;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.settings));
    }

    /**
     * The directory walk can visit many files, so it is submitted to the application's executor
     * instead of running inside init.
     */
    @Override
    public void init() {
        String versionStr = getVersionName();
        tvVersion.setText(versionStr);

        MyApplication.app.getService().submit(new Runnable() {
            @Override
            public void run() {
                calCacheSize();
            }
        });
    }

    private String getVersionName() {
        StringBuilder sb = new StringBuilder("Version ");
        sb.append(AppInfoUtil.getVersionName(this));
        return sb.toString();
    }

    /**
     * The internal cache is counted first and the external cache second, both into the same
     * cacheSize. A null or non-directory location is skipped, so when no external cache directory
     * exists only the internal total is shown.
     */
    private void calCacheSize() {
        File intercalCache = this.getCacheDir();
        if (intercalCache != null && intercalCache.isDirectory()) {
            getFolderSize(intercalCache);
        }
        File externalCache = this.getExternalCacheDir();
        if (externalCache != null && externalCache.isDirectory()) {
            getFolderSize(externalCache);
        }
        // The TextView is updated through handler because this method runs on the executor thread
        // started in init.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvCacheNum.setText(getProperFileSize());
            }
        });
    }

    /**
     * Picks the largest unit that stays below the total and formats it with two decimals. For
     * example, 512 bytes gives "512.00B", and 1536 bytes is under m, so 1536/1024 = 1.5 gives
     * "1.50K". Likewise 3145728 bytes is under g, so 3145728/m = 3 gives "3.00M". Zero returns
     * "0B" directly, because the "#.00" pattern would render 0 as ".00".
     */
    @SuppressLint("DefaultLocale")
    private String getProperFileSize() {
        DecimalFormat df = new DecimalFormat("#.00");
        String resStr;
        String prefix = "";
        double tmp = cacheSize;
        if (cacheSize == 0) {
            resStr = "0B";
        } else if (cacheSize < 1024) {
            resStr = df.format((double) cacheSize) + "B";
        } else if (cacheSize < m) {
            tmp = cacheSize * 1.0 / 1024;
            prefix = "K";
            resStr = df.format(tmp) + prefix;
        } else if (cacheSize < g) {
            tmp = cacheSize * 1.0 / m;
            prefix = "M";
            resStr = df.format(tmp) + prefix;
        } else {
            tmp = cacheSize * 1.0 / g;
            prefix = "G";
            resStr = df.format(tmp) + prefix;
        }
        return resStr;
    }

    /**
     * Recurses depth-first into subdirectories and adds the length of each non-directory entry.
     * When listFiles returns null, for example for an unreadable folder, that folder adds nothing.
     */
    private void getFolderSize(File mFile) {
        if (mFile != null && mFile.exists()) {
            File[] fileList = mFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        getFolderSize(file);
                    } else {
                        cacheSize += file.length();
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_title_back, R.id.about, R.id.share, R.id.rate, R.id.feedback, R.id.privacy, R.id.terms, R.id.clear, R.id.logout, R.id.tv_cache_num, R.id.version})
    public void click(View v) {
        // tv_cache_num and clear share a case, so tapping the size figure clears the cache just
        // like the clear row does. Tapping the version text leads to the server switch.
        switch (v.getId()) {
            case R.id.iv_title_back:
                back();
                break;
            case R.id.about:
                onAboutClicked();
                break;
            case R.id.share:
                new ShareDialog(this).showShareDialog(this, null, null);
                break;
            case R.id.rate:
                showRate();
                break;
            case R.id.feedback:
                onFeedbackClicked();
                break;
            case R.id.privacy:
                onPolicyClicked();
                break;
            case R.id.terms:
                onTermsClicked();
                break;
            case R.id.tv_cache_num:
            case R.id.clear:
                clearCache();
                break;
            case R.id.logout:
                showLogoutConfirmView();
                break;
            case R.id.version:
                switchServerAddress();
                break;
        }
    }

    /**
     * Only debug builds react to the version tap. The stored flag defaults to true, so the test
     * server counts as current when nothing has been saved yet.
     */
    private void switchServerAddress() {
        if (AppInfoUtil.isDebugVersion()) {
            boolean isTestServer = InitManager.getInstance().getBoolean("is_use_test_server", true);
            showConfirmDialog(isTestServer);
        }
    }

    /**
     * The message names the server being switched to: "Product" when the test server is current,
     * otherwise "Test". Only the right button acts, and the left button's handler does nothing.
     */
    private void showConfirmDialog(final boolean isTestServer) {
        DialogButtonListener listener = new DialogButtonListener() {
            @Override
            public void onLeftButtonClicked() {
                //do nothing
            }

            @Override
            public void onRightButtonClicked() {
                switchServer(isTestServer);
            }
        };
        DialogParams params = new DialogParams();
        String msgTmp = AppInfoUtil.replaceString(R.string.server_switch_tip, "Test");
        params.setMsg(isTestServer ? AppInfoUtil.replaceString(R.string.server_switch_tip, "Product") : msgTmp);
        params.setRightButtonTxt(AppInfoUtil.getStringFromR(R.string.yes));
        params.setListener(listener);
        BaseDialog.showDialog(this, params);
    }

    /**
     * Stores the opposite of the current flag and posts CLOSE so that listening activities finish.
     * It then ends the process with System.exit(0).
     */
    private void switchServer(boolean isTestServer) {
        InitManager.getInstance().putBoolean("is_use_test_server", !isTestServer);
        eventBus.post(EventBusMessage.CLOSE_ACTIVITY.CLOSE);
        System.exit(0);
        Intent it = new Intent(this, SplashActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    /**
     * Passes a title and address to AppInfoUtil.showWebview and then applies switchTransition;
     * onPolicyClicked and onTermsClicked follow the same pattern.
     */
    private void onAboutClicked() {
        String title = "About";
        String url = "http://www.company.example";
        AppInfoUtil.showWebview(this, title, url);
        switchTransition();
    }

    private void onPolicyClicked() {
        String title = "Policy";
        String url = "http://www.company.example/privacy";
        AppInfoUtil.showWebview(this, title, url);
        switchTransition();
    }

    private void onTermsClicked() {
        String title = "Terms";
        String url = "http://www.company.example/terms";
        AppInfoUtil.showWebview(this, title, url);
        switchTransition();
    }

    /**
     * Builds a market URI from this app's own package name. If nothing can open it, the overridden
     * startActivity shows a toast instead of throwing.
     */
    private void showRate() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    private void back() {
        finish();
        backTransition();
    }

    private void onFeedbackClicked() {
        sendEmail();
    }

    /**
     * Wraps a SENDTO mailto intent, with an empty subject and a fixed body, in a chooser titled
     * from resources. If no activity can be started, a long toast is shown.
     */
    public void sendEmail() {
        Uri uri = Uri.parse("mailto:feedback@company.example");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra(Intent.EXTRA_SUBJECT, "");
        it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Please give us your feedback and suggestions."));
        try {
            startActivity(Intent.createChooser(it, getResources().getString(R.string.email_selector_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_email_client), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears InitManager's cache and then deletes the files under the image cache path. An
     * exception from either step is caught, and the label is set to "0M" either way.
     */
    private void clearCache() {
        try {
            InitManager.getInstance().clearCache();
            CacheManager.deleteFilesByDirectory(new File(Constants.imageCachePath));
        } catch (Exception e) {
        }
        tvCacheNum.setText("0M");
    }

    /**
     * Sends the action and the origin as enum name strings under the keys function_type and from.
     * The logout itself waits for the DrawerBean event handled in onEventMainThread.
     */
    private void showLogoutConfirmView() {
        Intent it = new Intent(this, DrawerPageActivity.class);
        DrawerBean.FUNCTION_TYPE type = DrawerBean.FUNCTION_TYPE.LOG_OUT;
        DrawerBean.FROM from = DrawerBean.FROM.SETTING;
        it.putExtra("function_type", type.name());
        it.putExtra("from", from.name());
        startActivity(it);
        noTransition();
    }

    /**
     * Every startActivity call from this screen, including store rating and logout navigation,
     * passes through here. Any unhandled intent shows the no-email-client toast, whatever the
     * intent was.
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.toast_no_email_client), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only on a DrawerBean whose origin is SETTING and whose action is LOG_OUT, matching the
     * extras sent by showLogoutConfirmView. Drawer events from other screens or for other actions
     * are ignored.
     */
    public void onEventMainThread(DrawerBean d) {
        if (d != null && d.getFrom() == DrawerBean.FROM.SETTING && d.getType() == DrawerBean.FUNCTION_TYPE.LOG_OUT) {
            confirmLogout();
        }
    }

    /**
     * Any CLOSE_ACTIVITY message finishes this screen, including the one this class posts in
     * switchServer and confirmLogout.
     */
    public void onEventMainThread(EventBusMessage.CLOSE_ACTIVITY close) {
        finish();
    }

    /**
     * The push channel name "user_" plus the saved user id is built before clearSavedUser runs.
     * After that, the stored email and password are overwritten with empty strings. IntroActivity
     * is then started with CLEAR_TOP and SINGLE_TOP, and CLOSE is posted so that other listening
     * activities finish as well.
     */
    private void confirmLogout() {
        showProgressDialog("");
        StringBuilder sb = new StringBuilder("user_").append(MyApplication.app.getSavedUserId());
        ParsePush.unsubscribeInBackground(sb.toString());

        AppInfoUtil.clearWebviewCookie(this);

        InitManager.getInstance().clearCache();
        InitManager.getInstance().putString("user_email", "");

        InitManager.getInstance().putString("user_pwd", "");

        MyApplication.app.clearSavedUser();

        dismissProgressDialog();

        Intent it = new Intent(this, IntroActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(it);

        eventBus.post(EventBusMessage.CLOSE_ACTIVITY.CLOSE);
        backTransition();
        finish();
    }
}
