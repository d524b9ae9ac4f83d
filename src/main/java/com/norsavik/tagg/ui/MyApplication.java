/*
 * Process-wide instance, reachable as MyApplication.app once onCreate has run. onCreate sets the
 * server host, starts the helper managers and records the screen size. getRestApi then builds a
 * single AppActionImpl against that host on its first call. The saved user lives both in memory
 * and in the preferences: readSavedUserInfo loads it, setSavedUserId updates it and clearSavedUser
 * wipes it. The three attach setters keep at most one of sticker, brand and activity set.
 */
package com.norsavik.tagg.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.norsavik.tagg.ExcepHandler;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.TaggerNotiMgr;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.core.AppActionImpl;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.Event;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.model.UserBean;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the state the screens share, the rest api and the background executor.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate assigns it, so code that runs before then can't use it.
     */
    public static MyApplication app;

    public int screenWidth;
    public int screenHeight;
    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The page a feed flow screen opens on. */
    public PostPageParam postPageParam;

    /** What is being shared ("app", "link", "moment") and its moment id, kept across an oauth login. */
    public String type;
    public String mid;
    public String shareVideoUrl;

    public boolean isLaunchFromPushMsg;
    public boolean isLaunchFromUrl;
    public boolean isLaunchFromInviteFB;
    public boolean isLaunchFromInviteTW;
    public boolean isTwitterOauth;
    public boolean isFacbbookOauth;
    public boolean isNeedRefreshFeedFlow;

    /** The uid of a tagg://users/ link. */
    public String userIdOfTalletMan;

    /** The sticker, brand or activity the camera was opened from; one at a time. */
    public StickerBean attachedSticker;
    public BrandBean attachedBrand;
    public Event attacthedActivity;

    public Bitmap cropBitmap;
    public String publishImgPath4Ins;

    public IWXAPI wxAPI;

    private UserBean savedUser;
    private AppAction restApi;
    /**
     * A cached pool makes threads on demand and reuses idle ones, with no upper bound.
     */
    private ExecutorService service = Executors.newCachedThreadPool();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the managers start, so their init code can already reach
        // MyApplication.app.
        app = this;
        // Must be set before the first getRestApi call, which builds its URL from this host.
        Constants.appRootPath = getString(R.string.server_host);
        ExcepHandler.getInstance().init(this);
        InitManager.getInstance().init(this);
        // Runs after init, so the cache setup can rely on the manager being initialised.
        InitManager.getInstance().initCache();
        TaggerNotiMgr.getInstance().init(this);
        // No WeChat app id is known here.
        wxAPI = WXAPIFactory.createWXAPI(this, null);

        // Read once at startup; the size is not updated later, for example after a rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * The one AppAction; it always sends the current saved user id.
     */
    public AppAction getRestApi() {
        // Built on first use only; a later change to appRootPath does not change the URL it was
        // built with.
        if (restApi == null) {
            restApi = new AppActionImpl(this, "http://" + Constants.appRootPath + "/rest.do");
            restApi.setEncryptKey(InitManager.getInstance().getEncryptKey());
        }
        // This is set again on every call, so after clearSavedUser the next request carries a null
        // user id.
        restApi.setUserId(getSavedUserId());
        return restApi;
    }

    public ExecutorService getService() {
        return service;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the logged-in user from the preferences ("userid", "userHead", "userName").
     */
    public void readSavedUserInfo() {
        // Each call makes a fresh bean, which replaces any user set before.
        savedUser = new UserBean();
        savedUser.setUid(InitManager.getInstance().getStringPref("userid"));
        savedUser.setAvatar(InitManager.getInstance().getStringPref("userHead"));
        savedUser.setUsername(InitManager.getInstance().getStringPref("userName"));
    }

    public UserBean getSavedUser() {
        return savedUser;
    }

    public String getSavedUserId() {
        // Null before readSavedUserInfo or setSavedUserId has run, and again after clearSavedUser.
        return savedUser == null ? null : savedUser.getUid();
    }

    public void setSavedUserId(String uid) {
        // With no loaded user this makes a bean that holds only the uid; its avatar and name stay
        // unset.
        if (savedUser == null) {
            savedUser = new UserBean();
        }
        savedUser.setUid(uid);
        InitManager.getInstance().saveValue("userid", uid);
    }

    public void clearSavedUser() {
        // Drops the in-memory user and writes empty strings under the same three keys that
        // readSavedUserInfo reads.
        savedUser = null;
        InitManager.getInstance().putStringPref("userid", "");
        InitManager.getInstance().putStringPref("userHead", "");
        InitManager.getInstance().putStringPref("userName", "");
    }

    public void setAttachSticker(StickerBean sticker) {
        // Clearing all three first means that attaching one removes whichever was attached before.
        resetAllAttachedTag();
        attachedSticker = sticker;
    }

    public void setAttachBrand(BrandBean brand) {
        resetAllAttachedTag();
        attachedBrand = brand;
    }

    public void setAttachActivity(Event activity) {
        resetAllAttachedTag();
        attacthedActivity = activity;
    }

    public void resetAllAttachedTag() {
        attachedSticker = null;
        attachedBrand = null;
        attacthedActivity = null;
    }

    public void setCropBitmap(Bitmap bitmap) {
        cropBitmap = bitmap;
    }
}
