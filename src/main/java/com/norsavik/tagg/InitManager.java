/*
 * Holds app-wide startup state in a lazily created singleton. init stores the context, opens the
 * "taggerpref" preferences, and starts ShareSDK and the image loader. It then moves the preference
 * reset, the version save and the cache-folder creation onto a background thread. Every preference
 * helper goes through that one SharedPreferences object, so none may be called before init. The
 * class also keeps cookie, token and share values in memory and resolves the folder used for share
 * images, copying a bundled image there on demand.
 */
package com.norsavik.tagg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;

import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.utils.FileUtil;
import com.norsavik.tagg.utils.Tools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InitManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile InitManager instance;
    private Context context;
    private String token = "";
    private String cookie = "";
    private SharedPreferences preferences;
    private String sharePath = "";
    private String shareText = "";

    /**
     * Passes the context stored by init, so call this after init.
     */
    public void initCache() {
        CacheManager.init(context, Constants.storageBasePath);
    }

    /**
     * Empties the image loader's memory and disk caches and the downloaded videos.
     */
    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        CacheManager.deleteFilesByDirectory(new File(Constants.videoCachePath));
    }

    public void exitApp() {
        // Clears the disk cache and shuts the loader down before stopping ShareSDK; System.exit(0)
        // then ends the process, and nothing after it runs.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().destroy();
        ShareSDK.stopSDK(context);

        System.exit(0);
    }

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }

        return instance;
    }

    /**
     * <p/>
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Opened here, not on the background thread, so the saved user can be read at once.
        preferences = context.getSharedPreferences("taggerpref", Context.MODE_PRIVATE);
        ShareSDK.initSDK(this.context);
        // Runs on the calling thread, so ImageLoader is configured by the time init returns.
        initImageLoader();
        initInBackground();
    }

    private void initInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resets this flag to false on every init.
                InitManager.this.putBooleanPref("push_clientid_uploaded", false);

                saveAppVersion();
                // The returned path is dropped; this call is made for its side effect of creating
                // the cache folders.
                getStoragePath();
            }
        }).start();
    }

    public Context getContext() {
        return context;
    }

    /**
     * <p/>
     * 初始化ImageLoader配置
     */
    public void initImageLoader() {
        // Loading, empty-URI and failed images all show the same placeholder. Images fade in over
        // 500 ms and are cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shape_default_img).showImageForEmptyUri(R.drawable.shape_default_img)
                .showImageOnFail(R.drawable.shape_default_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(500)).build();
        // Uses five loader threads at priority 3, taken in FIFO order. The disk cache holds at
        // most 1000 files and 209715200 bytes (200 × 1024 × 1024, i.e. 200 MB), with files named
        // by the MD5 of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).threadPoolSize(5).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).diskCacheFileCount(1000).diskCacheSize(209715200).defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * <p/>
     * 获取存储路径
     */
    private String getStoragePath() {
        String storagePath;
        // With an sdcard present, creates the cache and image-cache folders if missing and returns
        // the image folder. Otherwise it returns the external storage root.
        if (FileUtil.isExistSdcard()) {
            File file = new File(Constants.cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File imageFile = new File(Constants.imageCachePath);
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            storagePath = imageFile.getAbsolutePath();
        } else
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        return storagePath;
    }

    /**
     * <p/>
     * 保存app的版本号信息
     */
    @SuppressLint("SimpleDateFormat")
    public void saveAppVersion() {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            putStringPref("version", packageInfo.versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure an empty string is saved, so the "version" key exists after either
            // path.
            putStringPref("version", "");
        }
    }

    /**
     * Missing keys read as false, or as the empty string for getStringPref.
     */
    public boolean getBooleanPref(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanPref(String key, boolean defaultvalue) {
        return preferences.getBoolean(key, defaultvalue);
    }

    public String getStringPref(String key) {
        return preferences.getString(key, "");
    }

    public void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously before returning.
        editor.commit();
    }

    public void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * getBoolean, putBoolean, putString and saveValue pass their arguments unchanged to the
     * ...Pref methods.
     */
    public boolean getBoolean(String key, boolean defaultvalue) {
        return getBooleanPref(key, defaultvalue);
    }

    public void putBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public void putString(String key, String value) {
        putStringPref(key, value);
    }

    public void saveValue(String key, String value) {
        putStringPref(key, value);
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getVersionName() {
        // Returned as is if the package lookup fails.
        String version = "1.0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (NameNotFoundException e) {
            // do nothing
        }

        return version;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getApiKey() {
        return Tools.getMetaValue(context, "BO_APIKEY");
    }

    /**
     * The protocol's encrypt key is the API key.
     */
    public String getEncryptKey() {
        return getApiKey();
    }

    public void setmToken(String mToken) {
        this.token = mToken;
    }

    public String getSharePath() {
        return sharePath;
    }

    public String getShareText() {
        return shareText;
    }

    public void setmSharePath(String mSharePath) {
        this.sharePath = mSharePath;
    }

    public void setmShareText(String mShareText) {
        this.shareText = mShareText;
    }

    /**
     * Builds the path only and creates no file, though getStoragePath may create the folders.
     */
    public String getShareTmpImagePath() {
        return getStoragePath() + File.separator + "sticker_share_tmp.jpg";
    }

    /**
     * Unlike getShareTmpImagePath, this first tries to copy the bundled image to the path. The
     * path is returned even if the copy failed.
     */
    public String getAppImagePath() {
        String localPath = getStoragePath() + File.separator + "tagg_app.jpg";
        copyAppImageTo(localPath);
        return localPath;
    }

    private void copyAppImageTo(String path) {
        // An existing regular file is kept and not recopied. Anything else at the path is deleted
        // first, and File.delete removes a directory only when it is empty.
        File f = new File(path);
        if (f.exists() && f.isFile()) {
            return;
        } else if (f.exists()) {
            f.delete();
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            f.createNewFile();
            is = context.getResources().openRawResource(R.raw.share_app);
            fos = new FileOutputStream(f);
            // Copies in 102400-byte (100 KB) chunks until read returns -1 at the end of the
            // stream.
            byte[] buffer = new byte[100 * 1024];
            int count = 0;

            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }

            is.close();
            fos.close();
        } catch (Resources.NotFoundException e) {
            // Removing the partial file matters here: the early return for an existing file would
            // otherwise keep a truncated copy on later calls.
            f.delete();
        } catch (FileNotFoundException e) {
            f.delete();
        } catch (IOException e) {
            f.delete();
        } finally {
            // Closes both streams again, covering the paths where an exception skipped the close
            // calls above.
            FileUtil.close(is);
            FileUtil.close(fos);
        }
    }

}
