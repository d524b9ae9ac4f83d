package com.norsavik.tagg.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostedShareActivity extends BaseNormalActivity implements
        View.OnClickListener {


    @Bind(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @Bind(R.id.iv_title_close)
    ImageView mClose;

    /**
     * Overwritten in initFromIntent, where it becomes null if the launching intent lacks the
     * extra; onClick tolerates that through TextUtils.isEmpty.
     */
    private String shareImgPath = "";
    private String shareCaption = "";
    /**
     * Order matters: onClick looks each app up by index 0 through 5, and each index must match the
     * icon id and toast label in its case.
     */
    private String[] packageNames = new String[]{
            "com.snapchat.android", "com.instagram.android",
            "com.facebook.orca", "com.whatsapp", "jp.naver.line.android",
            "com.tencent.mm"};
    /**
     * Filled in init() and dereferenced in onClick, so clicks assume init has already run;
     * closePage empties it.
     */
    private List<String> userApps;
    /**
     * Read once when the instance is constructed, so a later change to the saved user id is not
     * seen by this screen.
     */
    private String uid = MyApplication.app.getSavedUserId();
    private String mid;

    /**
     * One map reused for analytics parameters, cleared and refilled with uid and mid on every
     * click.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_posted_share;
    }

    @Override
    public void setupViews() {
        // Pushes the title bar down by the status bar height; the cast requires the title's parent
        // to be a RelativeLayout.
        int statusBarHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams titleLayoutParam = (RelativeLayout.LayoutParams) llayoutTitle
                .getLayoutParams();
        titleLayoutParam.topMargin = statusBarHeight;
        llayoutTitle.setLayoutParams(titleLayoutParam);
        eventBus.post(EventBusMessage.SHOW_VIEW.HIDE);
    }

    @Override
    public void init() {
        initFromIntent();
        // Queried once per init, so an app installed or removed while this screen is open is not
        // noticed until init runs again.
        userApps = getInstalledApps();
        ImageView[] imageViews = new ImageView[]{
                (ImageView) findViewById(R.id.iv_posted_share_snap),
                (ImageView) findViewById(R.id.iv_posted_share_ins),
                (ImageView) findViewById(R.id.iv_posted_share_messager),
                (ImageView) findViewById(R.id.iv_posted_share_whatapp),
                (ImageView) findViewById(R.id.iv_posted_share_line),
                (ImageView) findViewById(R.id.iv_posted_share_wechat)};
        // All six share icons and the close icon share this one listener; onClick tells them apart
        // by view id.
        for (int i = 0; i < imageViews.length; i += 1) {
            imageViews[i].setOnClickListener(this);
        }
        mClose.setOnClickListener(this);
    }

    /**
     * 处理上一个页面传过来的图片参数
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            shareImgPath = intent.getStringExtra("repost_img_path");
            shareCaption = intent.getStringExtra("repost_caption");
            mid = intent.getStringExtra("mid");
        }
    }

    @Override
    public void onClick(View view) {

        if (params != null){
            params.clear();
        }
        params.put("uid",uid);
        params.put("mid",mid);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // With no image path the stream extra is set to null rather than left out.
        intent.putExtra(Intent.EXTRA_STREAM,
                !TextUtils.isEmpty(shareImgPath) ? Uri.fromFile(new File(shareImgPath)) : null);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (view.getId()) {
            case R.id.iv_posted_share_ins:
                // The index-1 case does not use the prepared intent; it hands off to
                // onInsShareClicked.
                if (!userApps.contains(packageNames[1])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "Instagram"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                onInsShareClicked();
                FlurryAgent.logEvent("moment_instagram_share",params);
                break;
            // The remaining app cases share one shape: a missing package shows a toast built from
            // is_install_platform with the app label and breaks without logging; otherwise the
            // intent is restricted to that package, started, and the event is logged afterwards.
            case R.id.iv_posted_share_snap:
                if (!userApps.contains(packageNames[0])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "Snapchat"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setPackage(packageNames[0]);
                startActivity(intent);
                FlurryAgent.logEvent("moment_snapchat_share",params);
                break;
            case R.id.iv_posted_share_messager:
                if (!userApps.contains(packageNames[2])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "Messenger"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setPackage(packageNames[2]);
                startActivity(intent);
                FlurryAgent.logEvent("moment_messager_share",params);
                break;
            case R.id.iv_posted_share_whatapp:
                if (!userApps.contains(packageNames[3])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "WhatsApp"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setPackage(packageNames[3]);
                startActivity(intent);
                FlurryAgent.logEvent("moment_whatsapp_share",params);
                break;
            case R.id.iv_posted_share_line:
                if (!userApps.contains(packageNames[4])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "Line"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setPackage(packageNames[4]);
                startActivity(intent);
                FlurryAgent.logEvent("moment_line_share",params);
                break;
            case R.id.iv_posted_share_wechat:
                if (!userApps.contains(packageNames[5])) {
                    Toast.makeText(
                            this,
                            AppInfoUtil.replaceString(
                                    R.string.is_install_platform, "weChat"),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                intent.setPackage(packageNames[5]);
                startActivity(intent);
                FlurryAgent.logEvent("moment_wechat_share",params);
                break;
            // The close icon takes the same path as the back button.
            case R.id.iv_title_close:
                closePage();
                break;
            default:
                break;
        }
    }

    private void onInsShareClicked() {
        // Puts the caption on the clipboard before opening CopyTagg2InsActivity, which also
        // receives caption and image path under the same extra keys this activity read them from.
        AppInfoUtil.copy2ClipBoard(shareCaption);
        Intent intent = new Intent(this, CopyTagg2InsActivity.class);
        intent.putExtra("repost_caption", shareCaption);
        intent.putExtra("repost_img_path", shareImgPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void closePage() {
        // The null check covers a close before init has filled the list.
        if (userApps != null) {
            userApps.clear();
        }
        finish();
        // The close event is posted 100 ms after finish() through the base class handler, so
        // subscribers receive it after this activity has been asked to finish.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(EventBusMessage.CLOSE_POST_FLOW_ACTIVITY.CLOSE);
            }
        }, 100L);
    }

    public List<String> getInstalledApps() {
        // This local list shadows the field, and init assigns the result to it. Each installed
        // package is compared with all six names, costing installed count times six comparisons,
        // and each match is added once because installed package names are distinct.
        List<String> userApps = new ArrayList<>();
        List<ApplicationInfo> packages = getPackageManager()
                .getInstalledApplications(0);
        for (ApplicationInfo appInfo : packages) {
            String packageName = appInfo.packageName;
            for (String s : packageNames) {
                if (s.equals(packageName)) {
                    userApps.add(packageName);
                }
            }
        }
        return userApps;
    }

    /**
     * Back goes through closePage rather than the default finish, so the close event is sent here
     * too.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

}
