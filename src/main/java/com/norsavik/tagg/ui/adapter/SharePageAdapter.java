/*
 * Presents a two-page share panel whose eight platform icons each lead to a different share route.
 * instantiateItem refreshes the list of installed target apps, inflates both pages, wires every
 * icon to onClick and attaches the page for the requested position. onClick chooses the route from
 * two things: whether shareLink is empty (image post) or not (link or video), and whether the
 * target app is installed. The routes are an image intent, a text intent carrying the link, a
 * WeChat SDK video request, an Instagram path, or a server-side post for Twitter and Facebook.
 * Twitter and Facebook open an OAuth page first if not yet authorized. Each click ends in
 * closePage, which empties the installed list and posts an event on the default EventBus.
 */
package com.norsavik.tagg.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.R;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.ActionResponse;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.ShareBean;
import com.norsavik.tagg.ui.CopyTagg2InsActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SyncShareOauthActivity;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.FileUtil;
import com.norsavik.tagg.utils.ViewUtils;
import com.norsavik.tagg.ui.LoginWebOauthActivity;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharePageAdapter extends PagerAdapter implements View.OnClickListener{
    /**
     * Returned by getCount and also used in instantiateItem to pick a page as position modulo this
     * value.
     */
    private final int SHARE_PAGE_NUM = 2;
    /**
     * Must equal the number of ImageViews gathered in instantiateItem, because the listener loop
     * indexes that array up to this count.
     */
    private final int SHARE_PLATFORM_COUNT = 8;
    private Context context;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Rebuilt by instantiateItem and cleared by closePage; every install check in onClick tests
     * membership here.
     */
    private List<String> userApps;
    private String shareCaption = "";
    /**
     * Local file path used as the shared image stream, the WeChat video thumbnail source and the
     * image passed to the Instagram caption screen.
     */
    private String shareImgPath = "";
    private boolean isMine;
    private String mid;//钉仔的id
    /**
     * An empty value means an image post and a non-empty one means a link or video post; every
     * branch in onClick and sharePost keys off this test.
     */
    private String shareLink = "";
    private String shareVideoPath = "";
    /**
     * onClick refers to these by index 0 to 5, so reordering the array changes which app each icon
     * targets.
     */
    private String[] packageNames = {
            "com.snapchat.android",//snapchat
            "com.instagram.android",//ins
            "com.facebook.orca",//messenger
            "com.whatsapp",//whatsapp
            "jp.naver.line.android",//Line
            "com.tencent.mm"//wechat
    };

    public SharePageAdapter(Context context,String shareCaption,String shareImgPath,boolean isMine,String mid,String shareLink,String shareVideoPath){
        this.context = context;
        this.shareCaption = shareCaption;
        this.shareImgPath = shareImgPath;
        this.isMine = isMine;
        this.mid = mid;
        this.shareLink = shareLink;
        this.shareVideoPath = shareVideoPath;
    }
    @Override
    public int getCount() {
        return SHARE_PAGE_NUM;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Re-queried on every page instantiation so the install checks in onClick see the apps
        // present now.
        userApps = getInstalledApps();
        ArrayList<View> viewList = new ArrayList<View>();
        // Both layouts are inflated on each call because the icon array spans both pages, though
        // only one of them is attached below.
        View view1 = View.inflate(context, R.layout.layout_item_share_page_first,null);
        View view2 = View.inflate(context,R.layout.layout_item_share_page_second,null);
        viewList.add(view1);
        viewList.add(view2);

        ImageView[] shareIVs = new ImageView[] {
                (ImageView) view1.findViewById(R.id.share_platform_fb),
                (ImageView) view1.findViewById(R.id.share_platform_tw),
                (ImageView) view1.findViewById(R.id.share_platform_snapchat),
                (ImageView) view1.findViewById(R.id.share_platform_ins),
                (ImageView) view2.findViewById(R.id.share_platform_messager),
                (ImageView) view2.findViewById(R.id.share_platform_whatsapp),
                (ImageView) view2.findViewById(R.id.share_platform_line),
                (ImageView) view2.findViewById(R.id.share_platform_wechat),
        };

        // Listeners go on the icons of both views, including the view that is not attached this
        // time.
        for (int i = 0;i < SHARE_PLATFORM_COUNT;i++){
            shareIVs[i].setOnClickListener(this);
        }

        // For example, position 0 yields view1 (Facebook, Twitter, Snapchat, Instagram icons) and
        // position 1 yields view2 (Messenger, WhatsApp, LINE, WeChat icons).
        View view = viewList.get(position % SHARE_PAGE_NUM);
        viewGroup.addView(view);

        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this position's key object.
        container.removeView((View)object);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Twitter Tagg & Facebook Tagg
            case R.id.share_platform_tw:
                onTwShareClicked();
                break;
            case R.id.share_platform_fb:
                onFbShareClicked();
                break;
            case R.id.share_platform_snapchat:
                // Snapchat always gets the image, whether or not shareLink is set.
                if (userApps.contains(packageNames[0])) {
                    shareImage(packageNames[0]);
                } else {
                    Toast.makeText(context,
                            AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"Snapchat"}),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.share_platform_ins:
                // An image post goes to the caption-copy screen without any install check; a link
                // post needs Instagram installed because shareVideo2Ins launches it directly.
                if (TextUtils.isEmpty(shareLink)){
                    //图片分享
                    onInsShareClicked();
                }else {
                    //视频分享
                    if (userApps.contains(packageNames[1])) {
                        shareVideo2Ins();
                    } else {
                        Toast.makeText(context,
                                AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"Instagram"}),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.share_platform_messager:
                if (userApps.contains(packageNames[2])) {
                    shareImage(packageNames[2]);
                } else {
                    Toast.makeText(context,
                            AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"Messenger"}),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            //WhatsApp
            case R.id.share_platform_whatsapp:
                if (userApps.contains(packageNames[3])) {
                    // With a link present, WhatsApp receives the link as plain text instead of the
                    // image.
                    if (TextUtils.isEmpty(shareLink)){
                        //图片分享
                        shareImage(packageNames[3]);
                    }else {
                        //视频分享
                        shareText(packageNames[3]);
                    }
                } else {
                    Toast.makeText(context,
                            AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"WhatsApp"}),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            //Line
            case R.id.share_platform_line:
                if (userApps.contains(packageNames[4])) {
                    if (TextUtils.isEmpty(shareLink)){
                        //图片分享
                        shareImage(packageNames[4]);
                    }else {
                        //视频分享
                        shareText(packageNames[4]);
                    }
                } else {
                    Toast.makeText(context,
                            AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"LINE"}),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.share_platform_wechat:
                if (userApps.contains(packageNames[5])) {
                    // With a link present, WeChat gets a video message through its SDK rather than
                    // an Android intent.
                    if (TextUtils.isEmpty(shareLink)){
                        //图片分享
                        shareImage(packageNames[5]);
                    }else {
                        //视频分享
                        shareVideo2Wechat();
                    }
                } else {
                    Toast.makeText(context,
                            AppInfoUtil.replaceString(R.string.is_install_platform, new Object[]{"weChat"}),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after every branch, including Twitter and Facebook, whose handlers have already
        // called it once.
        closePage();
    }

    //分享一张照片
    private void shareImage(String pkgName){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Builds a file URI from shareImgPath; setPackage below limits delivery to the single
        // chosen app.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImgPath)));
        intent.setType("image/*");
        intent.setPackage(pkgName);
        // Needed because startActivity is called on a Context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //分享文本消息
    private void shareText(String pkgName){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link string alone forms the message body.
        intent.putExtra(Intent.EXTRA_TEXT,shareLink);
        intent.setType("text/plain");
        intent.setPackage(pkgName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //微信分享视频
    private void shareVideo2Wechat(){

        WXVideoObject video = new WXVideoObject();
        // The video is shared by URL, not by uploading shareVideoPath; the image at shareImgPath
        // only supplies the thumbnail.
        video.videoUrl = shareLink;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsamples the decode so the thumbnail bitmap is much smaller than the source image.
        options.inSampleSize = 6;
        Bitmap bmp = BitmapFactory.decodeFile(shareImgPath, options);
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = AppInfoUtil.getStringFromR(R.string.wechat_share_title);
        msg.description = AppInfoUtil.getStringFromR(R.string.wechat_share_desc);
        msg.thumbData = ViewUtils.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces "video" followed by the current millisecond count; for example, 12345 ms gives
        // "video12345".
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = 0;// chat session
        // Sent through the WeChat API object held on the application.
        MyApplication.app.wxAPI.sendReq(req);
    }
    private String buildTransaction(final String type){
        // A null type yields just the timestamp digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Twitter Tagg分享点击事件
     **/
    private void onTwShareClicked(){
        // An authorized account posts through the server; otherwise the OAuth page opens and the
        // share parameters are stored.
        if(MyApplication.app.isTwitterOauth){
            sharePost("twitter");
        } else {
            showSyncOauthPage(LoginWebOauthActivity.TW_OAUTH_URL);

            // Copies onto the application object the same mid, link and type that sharePost would
            // send, with the type chosen by the same empty-link rule.
            MyApplication.app.mid = mid;
            MyApplication.app.shareVideoUrl = shareLink;
            if(!TextUtils.isEmpty(shareLink)){
                MyApplication.app.type = "link";
            }else {
                MyApplication.app.type = "moment";
            }
        }
        closePage();
    }

    /**
     * Facebook Tagg分享点击事件
     **/
    private void onFbShareClicked(){
        // Same flow as onTwShareClicked, but keyed on isFacbbookOauth and the Facebook OAuth URL.
        if(MyApplication.app.isFacbbookOauth){
            sharePost("facebook");
        } else {
            showSyncOauthPage(LoginWebOauthActivity.FB_OAUTH_URL);

            MyApplication.app.mid = mid;
            MyApplication.app.shareVideoUrl = shareLink;

            if(!TextUtils.isEmpty(shareLink)){
                MyApplication.app.type = "link";
            }else {
                MyApplication.app.type = "moment";
            }
        }

        closePage();
    }

    /**
     * 向服务器提交分享请求
     **/
    private void sharePost(final String which){
        ActionCallbackListener<String> listener = new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {
                Logger.json(data);
                // The TypeToken keeps the generic argument so Gson builds a ShareBean inside the
                // response instead of a plain map.
                Type type = new TypeToken<ActionResponse<ShareBean>>() {}.getType();
                ActionResponse<ShareBean> shareData = new Gson().fromJson(data, type);

                int account_status = shareData.getData().getAccount_status();
                // On a rejected share, any status other than 1 or 2 (for example 0) clears the
                // matching local authorization flag, so the next tap opens the OAuth page again; 1
                // and 2 leave the flag set.
                if(shareData.getData().isShare()){
                    Toast.makeText(context, AppInfoUtil.getStringFromR(R.string.share_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
                    /**
                     * account_status:
                     *   	0 未绑定账号；
                     *   	1 已绑定账号，但未授权，需提示用户重新授权；
                     *   	2 已绑定账号，且授权失败，需提示用户重新授权
                     **/
                    if(!(account_status == 1 || account_status == 2)){
                        //解绑自己的
                        if("twitter".equals(which)){
                            MyApplication.app.isTwitterOauth = false;
                        } else if ("facebook".equals(which)){
                            MyApplication.app.isFacbbookOauth = false;
                        }
                    }
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failed request only shows the toast and leaves the authorization flags
                // untouched.
                Toast.makeText(context, AppInfoUtil.getStringFromR(R.string.share_2_tagg_failed_tips), Toast.LENGTH_SHORT).show();
            }
        };

        AppAction articleAction = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setAction("share");
        params.setCallback(listener);
        // Uses "moment" for an empty link and "link" otherwise, matching the type stored in the
        // OAuth branch of the click handlers.
        if(TextUtils.isEmpty(shareLink)){
            params.setType("moment");//图片
        }else {
            params.setType("link");//链接
        }
        params.setWhich(which);
        // The URL is sent even when it is empty.
        params.setUrl(shareLink);//分享的链接
        params.setMid(mid);
        articleAction.doPost(params);
    }

    private void showSyncOauthPage(String url){
        // Opens SyncShareOauthActivity and passes the OAuth URL under the "webview_url" extra.
        Intent intent = new Intent(context,SyncShareOauthActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("from",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //分享至Instagram Tagg
    private void onInsShareClicked(){
        // The caption is copied to the clipboard and also passed, together with the image path, as
        // extras to the copy screen.
        AppInfoUtil.copy2ClipBoard(shareCaption);
        Intent intent = new Intent(context,CopyTagg2InsActivity.class);
        intent.putExtra("repost_caption", shareCaption);
        intent.putExtra("repost_img_path", shareImgPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        closePage();
    }
    //ins视频分享
    private void shareVideo2Ins(){
        File fromFile = new File(shareVideoPath);
        // The cached copy is named after mid; if it already exists it is reused, so a new source
        // file with the same mid keeps the older copy.
        File toFile = new File(Constants.videoCachePath+mid+".mp4");
        if(!toFile.exists()){
            FileUtil.copyFile(fromFile, toFile);
        }
        // Asks the media scanner to index the copy so it shows up in the device's media library.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(toFile)));
        PackageManager pm = context.getPackageManager();
        // This only launches Instagram, with no video attached; onClick has already confirmed the
        // package is in userApps.
        Intent instagramIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        context.startActivity(instagramIntent);
    }

    private void closePage(){
        // Clearing means every later install check fails until instantiateItem rebuilds the list.
        if (userApps != null)
            userApps.clear();
        // Reports the close as the constant empty message on the default bus; the adapter itself
        // dismisses nothing.
        eventBus.post(EventBusMessage.EMPTY_MESSAGE.EMPTY);
    }

    /**
     * 得到手机中已安装的分享平台应用
     */
    public List<String> getInstalledApps() {
        // Builds a new list each call; instantiateItem stores it in the field of the same name.
        List<String> userApps = new ArrayList<String>();
        List<ApplicationInfo> packages = context.getPackageManager()
                .getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            String pkgName = packageInfo.packageName;
            // Compares each installed package against all six target names, so the result follows
            // the order in which the system returns installed apps.
            for (String str : packageNames) {
                if (str.equals(pkgName)) {
                    userApps.add(pkgName);
                }
            }
        }
        return userApps;
    }
}
