/*
 * Offers share buttons for six messaging and photo apps, sending the image whose path came in the
 * intent to whichever app is tapped. init reads the intent extras, records which entries of
 * packageNames are installed, and sends every button click to onClick. Each case either targets an
 * ACTION_SEND image intent at its package or shows an "install" toast. The Instagram button
 * instead copies the caption to the clipboard and opens CopyTagg2InsActivity. Closing finishes
 * this screen and, after a short delay, posts a close message on the event bus.
 */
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InviteShareActivity extends BaseNormalActivity implements View.OnClickListener {

    @Bind(R.id.llayout_title)
    LinearLayout llayoutTitle;

    @Bind(R.id.iv_title_close)
    ImageView mClose;

    /**
     * These start empty, but initFromIntent overwrites them with null when an extra is absent.
     */
    private String shareImgPath = "";
    private String shareCaption = "";
    private List<String> userApps;

    /**
     * onClick refers to these entries by index 0 to 5, so reordering the array changes which
     * button opens which app.
     */
    private String[] packageNames = { "com.snapchat.android", "com.instagram.android",
            "com.facebook.orca", "com.whatsapp", "jp.naver.line.android",
            "com.tencent.mm" };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_invite_share;
    }

    @Override
    public void setupViews() {
        int statusBarHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llayoutTitle.getLayoutParams();
        params.topMargin = statusBarHeight;
        llayoutTitle.setLayoutParams(params);
    }

    @Override
    public void init() {
        initFromIntent();
        // This is a snapshot taken once; an app installed while the screen is open is not seen
        // until init runs again.
        userApps = getInstalledApps();
        ImageView imgSnapShare = (ImageView) findViewById(R.id.iv_posted_share_snap);
        imgSnapShare.setOnClickListener(this);
        ImageView imgInsShare = (ImageView) findViewById(R.id.iv_posted_share_ins);
        imgInsShare.setOnClickListener(this);
        ImageView imgMsgShare = (ImageView) findViewById(R.id.iv_posted_share_messager);
        imgMsgShare.setOnClickListener(this);
        ImageView imgWhatsAppShare = (ImageView) findViewById(R.id.iv_posted_share_whatapp);
        imgWhatsAppShare.setOnClickListener(this);
        ImageView imgLineShare = (ImageView) findViewById(R.id.iv_posted_share_line);
        imgLineShare.setOnClickListener(this);
        ImageView imgWeChatShare = (ImageView) findViewById(R.id.iv_posted_share_wechat);
        imgWeChatShare.setOnClickListener(this);

        mClose.setOnClickListener(this);
    }

    private void initFromIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            shareImgPath = intent.getStringExtra("repost_img_path");
            shareCaption = intent.getStringExtra("repost_caption");
        }
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_SEND);
        // TextUtils.isEmpty is true for both null and "", so a missing path sends a null stream
        // instead of calling Uri.fromFile on an empty path.
        Uri uri = TextUtils.isEmpty(shareImgPath) ? null : Uri.fromFile(new File(shareImgPath));
        it.putExtra(Intent.EXTRA_STREAM, uri);
        it.setType("image/*");
        // NEW_TASK starts the target app's activity in its own task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (v.getId()) {
            case R.id.iv_posted_share_whatapp:
                // Index 3 is checked against the installed snapshot before the intent is limited
                // to that package.
                if (!userApps.contains(packageNames[3])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "WhatsApp"), Toast.LENGTH_SHORT).show();
                } else {
                    it.setPackage(packageNames[3]);
                    startActivity(it);
                }
                break;
            case R.id.iv_posted_share_line:
                if (!userApps.contains(packageNames[4])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "Line"), Toast.LENGTH_SHORT).show();
                } else {
                    it.setPackage(packageNames[4]);
                    startActivity(it);
                }
                break;
            case R.id.iv_posted_share_wechat:
                if (!userApps.contains(packageNames[5])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "weChat"), Toast.LENGTH_SHORT).show();
                } else {
                    it.setPackage(packageNames[5]);
                    startActivity(it);
                }
                break;
            case R.id.iv_posted_share_snap:
                if (!userApps.contains(packageNames[0])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "Snapchat"), Toast.LENGTH_SHORT).show();
                } else {
                    it.setPackage(packageNames[0]);
                    startActivity(it);
                }
                break;
            case R.id.iv_posted_share_ins:
                if (!userApps.contains(packageNames[1])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "Instagram"), Toast.LENGTH_SHORT).show();
                } else {
                    // This branch ignores the prepared send intent and opens an intermediate
                    // screen instead.
                    onInsShareClicked();
                }
                break;
            case R.id.iv_posted_share_messager:
                if (!userApps.contains(packageNames[2])) {
                    Toast.makeText(InviteShareActivity.this, AppInfoUtil.replaceString(R.string.is_install_platform, "Messenger"), Toast.LENGTH_SHORT).show();
                } else {
                    it.setPackage(packageNames[2]);
                    startActivity(it);
                }
                break;
            // The close icon shares this listener, so the same send intent is built first and then
            // left unused.
            case R.id.iv_title_close:
                closePage();
                break;
        }
    }

    private void onInsShareClicked() {
        // The caption is copied before the next screen opens so the user can paste it into the
        // target app.
        AppInfoUtil.copy2ClipBoard(shareCaption);
        Intent intent = new Intent(this, CopyTagg2InsActivity.class);
        intent.putExtra("repost_caption", shareCaption);
        intent.putExtra("repost_img_path", shareImgPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void closePage() {
        // userApps is null only if closePage runs before init has filled it.
        if (null != userApps) {
            userApps.clear();
        }
        InviteShareActivity.this.finish();
        // 关闭 PostFlowActivity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                eventBus.post(EventBusMessage.CLOSE_POST_FLOW_ACTIVITY.CLOSE);
            }
        }, 100);
    }

    /**
     * get all the user installed apps of {@link #packageNames}
     *
     * @return the installed apps of user installed list
     */
    public List<String> getInstalledApps() {
        // Each installed package is compared against all six names, so the result keeps the order
        // in which the package manager lists them, not the array order.
        List<String> mUserApps = new ArrayList<String>();
        List<ApplicationInfo> pkgAppsList = getPackageManager()
                .getInstalledApplications(0);
        for (ApplicationInfo app : pkgAppsList) {
            String packageName = app.packageName;
            for (String installedPackageName : packageNames) {
                if (installedPackageName.equals(packageName)) {
                    mUserApps.add(packageName);
                }
            }
        }
        return mUserApps;
    }

    @Override
    public void onBackPressed() {
        // Back goes through closePage, so pressing back also posts the close message.
        closePage();
    }
}
