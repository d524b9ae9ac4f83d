/*
 * Runs a camera screen on the legacy android.hardware.Camera API. It opens the camera at index
 * cameraId, binds its preview to a SurfaceView, sets picture size, preview size, frame range, JPEG
 * quality and auto focus, and takes a picture when the shutter, a hardware key or a finished focus
 * asks for one. A tap on the preview moves the focus rectangle and sets focus and metering areas
 * before auto focus. Capture and focus are tracked by two integer state machines, captureState and
 * focusState, which the click, key and camera callback paths consult before acting. The JPEG bytes
 * are decoded and rotated or mirrored on the application's executor, stored in the application
 * object, and PictureCropActivity is opened. One-time setup and deferred work run through
 * MainHandler message codes, and onPause/onResume release and re-acquire the camera, receiver,
 * tone generator and media client.
 */
package com.norsavik.tagg.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CameraProfile;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsavik.tagg.R;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PictureCropActivity;
import com.norsavik.tagg.ui.SpecificAlbumsActivity;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.FocusRectangle;
import com.norsavik.tagg.utils.ImageUtil;
import com.norsavik.tagg.utils.Tools;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Desc：相机主页面
 */
public class CameraActivity extends BaseNormalActivity implements
        SurfaceHolder.Callback, View.OnClickListener,
        ShutterButton.OnShutterButtonListener {

    /**
     * Device orientation rounded to a multiple of 90 by roundOrientation; it stays -1, the value
     * of OrientationEventListener.ORIENTATION_UNKNOWN, until the listener first reports, and
     * takePicture then leaves the JPEG rotation at 0.
     */
    private int orientation = -1;
    /**
     * Rounded device orientation plus the display rotation from Util.getDisplayRotation,
     * recomputed by the orientation listener on each reported change.
     */
    private int displayRotation = 0;
    // 拍摄状态：1 空闲，2 拍摄中
    private int captureState = 1;
    // 存储状态：-1 无存储，-2 访问失败，小于1 空间不足
    private int storageState;
    // 聚焦状态：0 无，1 聚焦中，2 聚焦后拍照，3 聚焦成功，4 聚焦失败
    private int focusState = 0;
    /**
     * Filled in setupViews from CameraHolder; the switch button only cycles cameras when this is
     * above one.
     */
    private int cameraCount;
    /**
     * Index of the camera to open, 0 by default; switching advances it modulo cameraCount, so with
     * two cameras 0 goes to 1 and 1 goes back to 0.
     */
    private int cameraId;
    // 相机参数
    private Camera camera;
    /**
     * Cached camera parameters; configureParameters re-reads them after each setParameters so the
     * cache holds what the device accepted, and takePicture adds the rotation to this cache.
     */
    private Camera.Parameters parameters;
    // 测试时间
    private long focusStartTime;
    private long focusEndTime;
    /**
     * Milliseconds from startAutoFocus to the auto focus callback.
     */
    public long focusDuration;
    private long captureStartTime;
    private long shutterTime;
    /**
     * Milliseconds from beginCapture to the shutter callback.
     */
    public long shutterDelay;
    /**
     * Time of the last shutter callback; launchCropDelayed measures its 400 ms wait from here.
     */
    public long lastShutterTime;
    // UI
    private ShutterButton shutterButton;
    private SurfaceView previewView;
    /**
     * Container whose on-screen top is subtracted from the raw touch Y when the focus rectangle is
     * placed.
     */
    private FrameLayout visibleFrame;
    private ImageView localButton;
    private ImageView turnButton;
    private LinearLayout cancelButton;
    private FocusRectangle focusRectangle;
    /**
     * Created lazily by showStorageStatus and set back to null whenever it is hidden, so the next
     * storage problem builds a new hint.
     */
    private OnScreenHint storageHint;
    // 声音播放
    private ToneGenerator toneGenerator;
    // 是否已暂停
    private boolean paused;
    /**
     * MediaStore provider client held from initializeOnce or resumeListeners until onStop releases
     * it.
     */
    private ContentProviderClient mediaClient;
    /**
     * Set once by initializeOnce; decides whether a ready surface triggers first-time setup
     * (message 2) or only resumeListeners, and gates the focus and camera keys.
     */
    private boolean initialized;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed; startPreview binds the camera to
     * whatever this holds at the time.
     */
    private SurfaceHolder surfaceHolder = null;
    /**
     * Set by ErrorCallback when the camera service dies; this class only ever sets it to true.
     */
    public static boolean cameraDied = false;
    /**
     * Set when init fails to open the camera; onResume treats it like a running preview and does
     * not try to start the preview again.
     */
    private boolean cameraUnavailable = false;
    /**
     * Rebuilt in each onResume and set to null in onPause, so the capture paths depend on the
     * activity not being paused.
     */
    private ImageCapture imageCapture = null;
    /**
     * True between a successful camera.startPreview and the next stopPreview, releaseCamera or
     * takePicture.
     */
    private boolean previewing;
    /**
     * Set to FOCUS_MODE_AUTO at the end of configureParameters; requestCapture and handleFocusKey
     * compare against it, so parameters must be configured before either runs.
     */
    private String focusMode;
    /**
     * Lets onPause unregister the receiver only when registerMediaReceiver has run since the last
     * pause.
     */
    private boolean receiverRegistered = false;
    private MyOrientationEventListener orientationListener;
    /**
     * Bit mask of parameter groups still to apply, 1 for the frame rate and 4 for picture and
     * preview configuration.
     */
    private int pendingChanges;
    // 回调
    @SuppressWarnings("deprecation")
    private ShutterCallback shutterCallback = new ShutterCallback();
    @SuppressWarnings("deprecation")
    private final PostViewPictureCallback postViewCallback = new PostViewPictureCallback();
    @SuppressWarnings("deprecation")
    private final RawPictureCallback rawCallback = new RawPictureCallback();
    /**
     * The camera invokes these during takePicture and autoFocus; each reads and updates this
     * activity's focus and capture state.
     */
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private final ErrorCallback errorCallback = new ErrorCallback();
    private final Handler mainHandler = new MainHandler();

    // 返回布局
    @Override
    public int getLayoutResId() {
        return R.layout.activity_cam;
    }

    // 设置视图
    @Override
    public void setupViews() {
        // Wires the cancel, camera-switch, album and shutter views to this activity and the
        // preview surface to the tap-to-focus listener.
        cancelButton = (LinearLayout) findViewById(R.id.camera_cancel);
        cancelButton.setOnClickListener(this);
        turnButton = (ImageView) findViewById(R.id.camera_turn);
        turnButton.setOnClickListener(this);
        localButton = (ImageView) findViewById(R.id.camera_local);
        localButton.setOnClickListener(this);

        shutterButton = (ShutterButton) findViewById(R.id.camera_shot); // 拍摄按钮
        shutterButton.setOnShutterButtonListener(this);
        previewView = (SurfaceView) findViewById(R.id.camera_preview);
        previewView.setOnTouchListener(touchListener); // 点击屏幕聚焦事件

        visibleFrame = (FrameLayout) findViewById(R.id.camera_visiable_frame);
        focusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
        // 检测摄像头个数
        cameraCount = CameraHolder.instance().getNumberOfCameras();
        // 设置相册入口
        updateLocalButtonVisibility();
    }

    // 相机初始化
    @Override
    public void init() {
        // Opens the camera and starts the preview on a worker thread while the surface callback is
        // registered here; the join below makes sure cameraUnavailable is read only after the
        // thread has finished.
        Thread tempThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared before each attempt so a failure from an earlier attempt does not
                    // linger.
                    cameraUnavailable = false;
                    // 开启预览
                    startPreview();
                } catch (CameraHardwareException e) {
                    // On builds whose type is "eng" the camera failure is rethrown on the worker
                    // thread instead of being reported through the error dialog.
                    if ("eng".equals(Build.TYPE)) {
                        throw new RuntimeException(e);
                    }
                    cameraUnavailable = true;
                }
            }
        });
        tempThread.start();
        SurfaceHolder tempHolder = previewView.getHolder();
        tempHolder.addCallback(this);
        // Push-buffer surfaces are what the legacy camera preview needs on old Android versions;
        // newer versions ignore this setting.
        tempHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        try {
            // An interrupt while waiting skips the error check entirely.
            tempThread.join();
            // 如果开启预览失败，显示提示
            if (cameraUnavailable)
                showCameraError();
        } catch (InterruptedException ex) {

        }
    }

    /**
     * @Desc：更新相册入口是否显示
     */
    private void updateLocalButtonVisibility() {
        // When the launching intent has no such extra the album entry is shown.
        boolean tempVisible = getIntent().getBooleanExtra("camera_show_local_albums",
                true);
        if (tempVisible) {
            localButton.setVisibility(View.VISIBLE);
        } else {
            localButton.setVisibility(View.GONE);
        }
    }

    /**
     * @Desc：纠正方向
     */
    public static int roundOrientation(int orientation) {
        // Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 gives 0, 45 gives 90, and
        // 320 gives 365 / 90 * 90 = 360, then 360 % 360 = 0.
        return ((orientation + 45) / 90 * 90) % 360;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The client is reacquired by acquireMediaClient on the next setup or resume.
        if (mediaClient != null) {
            mediaClient.release();
            mediaClient = null;
        }
    }

    /**
     * 刷新查询
     */
    private void refreshStorageHint() {
        // The query runs before the hint is shown, so the hint matches the storage state at this
        // moment.
        queryStorageState();
        showStorageStatus(storageState);
    }

    @Override
    public void onClick(View v) {
        // Clicks while paused are dropped because onPause has released the camera and
        // imageCapture.
        if (paused)
            return;
        switch (v.getId()) {
            case R.id.camera_cancel: // 关闭相机
                exitCamera();
                break;
            case R.id.camera_local: // 打开相册
                openAlbums();
                break;
            case R.id.camera_shot: // 开始拍照
                requestCapture();
                break;
            case R.id.camera_turn: // 切换摄像头
                // With a single camera the switch button does nothing.
                if (cameraCount > 1)
                    switchCamera((cameraId + 1) % cameraCount);
                break;
        }
    }

    private void openAlbums() {
        startActivity(new Intent(this, SpecificAlbumsActivity.class));
        switchTransition();
    }

    /**
     * @Desc：延时启动编辑图片界面
     */
    private void launchCropDelayed() {
        // Keeps at least 400 ms between the shutter callback and opening the crop screen: a
        // shutter 150 ms ago gives a 250 ms delay, one 500 ms ago gives -100, which becomes 0.
        long tempDelay = 400 - (System.currentTimeMillis() - lastShutterTime);
        if (tempDelay > 0) {
        } else {
            tempDelay = 0;
        }
        // The crop screen reads the bitmap that processPicture stored in the application object
        // just before this is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent tempIntent = new Intent(CameraActivity.this, PictureCropActivity.class);
                startActivity(tempIntent);
                switchTransition();
            }
        }, tempDelay);
    }

    // 释放快门
    @Override
    public void onShutterButtonPressed(ShutterButton button, boolean isPressed) {
        // A press starts auto focus and a release cancels it through handleFocusKey; the pressed
        // shutter image is set only on press.
        if (paused)
            return;
        switch (button.getId()) {
            case R.id.camera_shot:
                handleShutterPress(isPressed);
                break;
            default:
                break;
        }
        if (isPressed)
            shutterButton.setImageResource(R.drawable.camera_icon_2);
    }

    /**
     * The shutter half-press follows the same path as the hardware focus key.
     */
    private void handleShutterPress(boolean isPressed) {
        handleFocusKey(isPressed);
    }

    private void handleShutterClick() {
        requestCapture();
    }

    // 点击快门按钮
    @Override
    public void onShutterButtonClick(ShutterButton button) {
        // A full click requests capture, which shoots now or waits for focus depending on
        // focusState.
        if (paused)
            return;
        switch (button.getId()) {
            case R.id.camera_shot:
                handleShutterClick();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the storageState codes to a hint: -1 means no storage, or still preparing while
     * external storage reports MEDIA_CHECKING; -2 means access failed; any other value below 1
     * means too little space. A value of 1 or more hides and drops any hint on screen.
     */
    private void showStorageStatus(int storageState) {
        String tempHint = null;
        if (storageState == -1) {
            String tempState = Environment.getExternalStorageState();
            if (Environment.MEDIA_CHECKING.equals(tempState)) {
                tempHint = getString(R.string.preparing_sd);
            } else {
                tempHint = getString(R.string.no_storage);
            }
        } else if (storageState == -2) {
            tempHint = getString(R.string.access_sd_fail);
        } else if (storageState < 1) {
            tempHint = getString(R.string.not_enough_space);
        }
        // A hint already on screen is reused and only its text changes.
        if (tempHint != null) {
            if (storageHint == null) {
                storageHint = OnScreenHint.makeText(this, tempHint);
            } else {
                storageHint.setText(tempHint);
            }
            storageHint.show();
        } else if (storageHint != null) {
            storageHint.hide();
            storageHint = null;
        }
    }

    private void registerMediaReceiver() {
        // Listens for mount, unmount, scanner-finished and checking broadcasts; receiverRegistered
        // records the registration so onPause can undo it.
        IntentFilter tempFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        tempFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        tempFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        tempFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        // Media broadcasts carry a file URI, so the filter needs the file scheme to match them.
        tempFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, tempFilter);
        receiverRegistered = true;
    }

    private void createToneGenerator() {
        // Constructing a ToneGenerator can throw when the audio system cannot provide one, so any
        // failure leaves toneGenerator null.
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
        } catch (Throwable ex) {
            toneGenerator = null;
        }
    }

    private void adjustScreenBrightness() {
        Window tempWindow = getWindow();
        // A missing setting reads as 0, the manual mode; only under automatic brightness does this
        // window get a fixed brightness of 0.7, and a manual level is left as the user set it.
        int tempScreenBrightnessMode = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        if (tempScreenBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            WindowManager.LayoutParams tempParams = tempWindow.getAttributes();
            tempParams.screenBrightness = 0.7f;
            tempWindow.setAttributes(tempParams);
        }
    }

    /**
     * @Desc：重新开启进行拍照
     */
    @Override
    protected void onResume() {
        // Rebuilds imageCapture and the idle shutter image, then makes sure a preview is running:
        // a running preview or an earlier open failure skips tryStartPreview, and a failed start
        // leaves out setup and keep-screen-on.
        super.onResume();
        System.gc();
        paused = false;
        imageCapture = new ImageCapture();
        shutterButton.setImageResource(R.drawable.camera_icon_1);
        if (previewing || cameraUnavailable || tryStartPreview()) {
            // Setup needs the surface; when it is not ready yet, surfaceChanged later makes the
            // same choice between first-time setup and resumeListeners.
            if (surfaceHolder != null) {
                if (!initialized) {
                    // Message 2 runs initializeOnce after this callback returns.
                    mainHandler.sendEmptyMessage(2); //发送消息
                } else {
                    resumeListeners();
                }
            }
            keepScreenOn();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 停止进行拍照
     */
    @Override
    protected void onPause() {
        // paused is set first so clicks, shutter events and JPEG data arriving during teardown are
        // ignored.
        paused = true;
        stopPreview();
        releaseCamera();
        releaseScreenOn();
        // The orientation listener exists only after initializeOnce, hence the initialized check.
        if (initialized)
            orientationListener.disable();
        if (receiverRegistered) {
            unregisterReceiver(mediaReceiver);
            receiverRegistered = false;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (storageHint != null) {
            storageHint.hide();
            storageHint = null;
        }
        // imageCapture is dropped here and rebuilt in onResume.
        imageCapture.cleanup();
        imageCapture = null;
        // Queued preview starts and first-time setup are cancelled so they cannot run against the
        // released camera.
        mainHandler.removeMessages(3);
        mainHandler.removeMessages(2);
        super.onPause();
        System.gc();
    }

    private boolean canAutoFocus() {
        // Auto focus needs an idle state, a running preview and storageState above 0; before the
        // first storage query storageState is 0, which also blocks it.
        return isIdle() && previewing && storageState > 0;
    }

    private void startAutoFocus() {
        if (canAutoFocus()) {
            // focusStartTime feeds focusDuration in AutoFocusCallback.
            focusStartTime = System.currentTimeMillis();
            focusState = 1;
            updateFocusIndicator();
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception ex) {
            }
        }
    }

    private void cancelAutoFocus() {
        // The driver's focus is cancelled only outside a capture and when a focus cycle is running
        // or finished; in state 2, shoot-after-focus, the state is kept so the waiting capture
        // still fires when focus ends.
        if (captureState != 2
                && (focusState == 1
                || focusState == 3 || focusState == 4)) {
            camera.cancelAutoFocus();
        }
        if (focusState != 2)
            resetFocusState();
    }

    private void resetFocusState() {
        focusState = 0;
        updateFocusIndicator();
    }

    /**
     * Maps focusState to the rectangle: 1 and 2 show the in-progress frame, 3 success, 4 failure,
     * and any other value clears it.
     */
    private void updateFocusIndicator() {
        if (focusRectangle != null) {
            if (focusState == 1 || focusState == 2) {
                focusRectangle.showStart();
            } else if (focusState == 3) {
                focusRectangle.showSuccess();
            } else if (focusState == 4) {
                focusRectangle.showFail();
            } else {
                focusRectangle.clear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press only finishes the screen when idle.
        if (isIdle())
            super.onBackPressed();
    }

    private void exitCamera() {
        finish();
        // The transition override comes right after finish so it applies to this screen's closing
        // animation.
        overridePendingTransition(R.anim.translate_none, R.anim.translate_to_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitCamera();
                break;
            case KeyEvent.KEYCODE_FOCUS:
                // Repeats of a held key are ignored, so one press starts one focus or one capture;
                // both keys also need initialized.
                if (initialized && event.getRepeatCount() == 0)
                    handleFocusKey(true);
                break;
            case KeyEvent.KEYCODE_CAMERA:
                if (initialized && event.getRepeatCount() == 0)
                    requestCapture();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
                if (initialized)
                    handleFocusKey(false);
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    private void requestCapture() {
        // Fixed-focus modes (infinity, fixed, extended depth of field) shoot at once; after a
        // finished focus, successful or not, it also shoots at once; during focus it moves to
        // state 2 so AutoFocusCallback shoots when focus ends; with no focus started (state 0)
        // nothing happens.
        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
            imageCapture.beginCapture();
        } else if (focusState == 3
                || focusState == 4) {
            imageCapture.beginCapture();
        } else if (focusState == 1) {
            // 聚焦完成后再拍摄
            focusState = 2;
        } else if (focusState == 0) {
        }
    }

    private void handleFocusKey(boolean isPressed) {
        // Fixed-focus modes ignore the focus key; otherwise a press starts auto focus and a
        // release cancels it.
        if (focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF))
            return;
        if (isPressed)
            startAutoFocus();
        else
            cancelAutoFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Colour 0 is transparent, undoing the black set in surfaceCreated so the preview shows
        // through.
        previewView.setBackgroundColor(0);
        if (holder.getSurface() == null)
            return;
        surfaceHolder = holder;
        // The holder is stored before these checks, so a later startPreview can bind it even when
        // the camera is not open yet.
        if (camera == null || paused || isFinishing()) {
            return;
        }
        // A running preview on a newly created surface only needs rebinding; any other case
        // restarts the preview, which also re-applies parameters.
        if (previewing && holder.isCreating()) {
            bindPreviewDisplay(holder);
        } else {
            tryStartPreview();
        }
        // The first ready surface triggers first-time setup; later ones only restore what onPause
        // undid.
        if (!initialized) {
            mainHandler.sendEmptyMessage(2);
        } else {
            resumeListeners();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the surface goes away, and the holder is dropped so it is
        // not reused.
        stopPreview();
        surfaceHolder = null;
    }

    private void releaseCamera() {
        // The shared CameraHolder releases the device; clearing the reference and previewing lets
        // openCamera and startPreview start fresh.
        if (camera != null) {
            CameraHolder.instance().release();
            camera.setZoomChangeListener(null);
            camera = null;
            previewing = false;
        }
    }

    private void openCamera() throws CameraHardwareException {
        // Opens only when no camera is held, so repeated startPreview calls reuse the open device.
        if (camera == null) {
            camera = CameraHolder.instance().open(cameraId);
        }
    }

    private void showCameraError() {
        Resources ress = getResources();
        Util.showErrorDialog(this, ress.getString(R.string.exception), ress.getString(R.string.cannot_connect_camera));
    }

    /**
     * Turns a camera-open failure into the error dialog and false; RuntimeExceptions from binding
     * or starting the preview still propagate.
     */
    private boolean tryStartPreview() {
        try {
            startPreview();
        } catch (CameraHardwareException e) {
            showCameraError();
            return false;
        }
        return true;
    }

    private void bindPreviewDisplay(SurfaceHolder holder) {
        // On failure the camera is released before rethrowing, so the device is not left open
        // without a display.
        try {
            camera.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            releaseCamera();
            throw new RuntimeException("setPreviewDisplay failed", ex);
        }
    }

    /**
     * @Desc：开始预览
     */
    private void startPreview() throws CameraHardwareException {
        // Order matters: the camera is opened, a running preview stopped, the surface bound,
        // orientation and parameters set, and only then is the preview started, so parameters are
        // applied while no preview runs.
        if (paused || isFinishing())
            return;
        openCamera();
        if (previewing)
            stopPreview();
        bindPreviewDisplay(surfaceHolder);
        Util.setCameraDisplayOrientation(this, cameraId, camera);
        // -1 has every bit set, so both the frame-rate group (1) and the full configuration group
        // (4) are applied.
        applyParameters(-1);
        camera.setErrorCallback(errorCallback);
        try {
            camera.startPreview();
        } catch (Throwable ex) {
            releaseCamera();
            throw new RuntimeException("startPreview failed", ex);
        }
        previewing = true;
        // A successful start sets captureState back to idle, which is what ends a capture cycle
        // after a picture.
        captureState = 1;
    }

    private void stopPreview() {
        // Clears previewing and the focus state even with no camera, so callers can use it as a
        // reset.
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
        resetFocusState();
    }

    private static boolean containsValue(String value, List<String> list) {
        // A null list, as the camera returns for an unsupported feature, counts as not containing
        // the value.
        return (list != null && list.indexOf(value) >= 0);
    }

    private void setMaxPreviewFrameRate() {
        // Picks the highest supported frame rate; a null list leaves the rate unchanged. The value
        // is only written to parameters, and applyParameters sends it to the camera.
        List<Integer> fpsList = parameters
                .getSupportedPreviewFrameRates();
        if (fpsList != null) {
            int maxFps = Collections.max(fpsList);
            parameters.setPreviewFrameRate(maxFps);
        }
    }

    /**
     * @Desc：配置参数
     */
    private void configureParameters() {
        // Each group of settings is sent on its own and parameters are re-read in finally, so a
        // device that rejects one group still keeps the others and the cache matches what it
        // accepted.
        parameters = camera.getParameters();
        // Picture size comes from ImageUtil.getOptimalPreviewSize over the supported picture
        // sizes, with screen height passed before width.
        Camera.Size tempPictureSize = ImageUtil.getOptimalPreviewSize(parameters.getSupportedPictureSizes(), mScreenHeight, mScreenWidth);
        Logger.d("camera picture screen size width: " + mScreenWidth + " height: " + mScreenHeight);
        Logger.d("camera picture size, width:" + tempPictureSize.width + " height:" + tempPictureSize.height);
        parameters.setPictureSize(tempPictureSize.width, tempPictureSize.height);

        List<int[]> tempFps = parameters
                .getSupportedPreviewFpsRange();
        if (tempFps != null && tempFps.size() > 0) {
            // Takes the middle entry of the supported fps ranges: with 5 ranges index 2, with 1
            // range index 0.
            int tempIndex = tempFps.size();
            tempIndex = tempIndex / 2;
            if (tempIndex == tempFps.size()) {
                tempIndex = tempFps.size() - 1;
            }
            int[] range = tempFps.get(tempIndex);
            parameters.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }

        // 设置预览分辨率
        Camera.Size tempPreviewSize = ImageUtil.getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), mScreenHeight, mScreenWidth);
        Logger.d("camera picture preview size width: " + tempPreviewSize.width + " height: " + tempPreviewSize.height);
        parameters.setPreviewSize(tempPreviewSize.width, tempPreviewSize.height);
        try {
            camera.setParameters(parameters);
        } catch (Exception ex) {
            // 一些设备不支持设置参数
        } finally {
            parameters = camera.getParameters();
        }

        parameters.getPictureSize();
        // 设置JPEG图片质量
        int level = CameraProfile.getJpegEncodingQualityParameter(CameraProfile.QUALITY_HIGH);
        parameters.setJpegQuality(level);
        try {
            camera.setParameters(parameters);
        } catch (Exception ex) {
            // 一些设备不支持设置参数
        } finally {
            parameters = camera.getParameters();
        }

        // Auto focus is only requested when the device lists it.
        if (containsValue(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getSupportedFocusModes())) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            try {
                camera.setParameters(parameters);
            } catch (Exception ex) {
                // something failed
            } finally {
                parameters = camera.getParameters();
            }
        }
        // focusMode records auto even when the device does not list it, so the focus key and tap
        // paths still call autoFocus.
        focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
    }

    /**
     * 设置 FocusRect 的位置
     */
    private void positionFocusRectangle(MotionEvent event) {
        // Centres an 80 dp square on the raw touch point in visibleFrame's coordinates, which
        // start boxTopTransY pixels below the screen top. Near the right or bottom edge the square
        // is pinned inside; within half a square of the left or top edge the margin stays 0. With
        // a 200 px square and boxTopTransY 100, a touch at y 500 gives topMargin 500 - 100 - 100 =
        // 300.
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        int[] views_locs = new int[2];
        visibleFrame.getLocationOnScreen(views_locs);
        int boxTopTransY = views_locs[1];// 预览框在屏幕上的顶部位置

        int focusWidth = Tools.dip2px(80);
        int halfSize = focusWidth / 2;
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(focusWidth, focusWidth);
        layout.gravity = Gravity.TOP | Gravity.LEFT;

        if (eventX - halfSize > 0) {
            if (eventX + halfSize >= mScreenWidth) {
                layout.leftMargin = mScreenWidth - focusWidth;
            } else {
                layout.leftMargin = eventX - halfSize;
            }
        }

        if (eventY - halfSize > boxTopTransY) {
            if (eventY + halfSize >= mScreenHeight + boxTopTransY) {
                layout.topMargin = mScreenHeight - focusWidth;
            } else {
                layout.topMargin = eventY - boxTopTransY - halfSize;
            }
        }
        focusRectangle.setLayoutParams(layout);
    }

    /**
     * 居中 FocusRect
     */
    private void centerFocusRectangle() {
        // Used by switchCamera; CENTER gravity puts the 80 dp square in the middle of its frame.
        int focusWidth = Tools.dip2px(80);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(focusWidth, focusWidth);
        layout.gravity = Gravity.CENTER;
        focusRectangle.setLayoutParams(layout);
    }

    /**
     * 点击屏幕进行聚焦
     *
     * @param event
     */
    @SuppressLint("NewApi")
    public void focusOnTouch(MotionEvent event) {
        // 等待聚焦后拍照时不处理点击
        if (focusState == 2)
            return;
        // Moves the rectangle; on API 14 and up it also sets one focus area around the tap and a
        // metering area 1.5 times larger, then starts auto focus.
        positionFocusRectangle(event);
        // Focus and metering areas exist from API 14; older devices get only the moved rectangle
        // and the focus key path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Rect focusRect = this.computeFocusRect(event.getRawX(), event.getRawY(), 1.0f);
            Rect meteringRect = this.computeFocusRect(event.getRawX(), event.getRawY(), 1.5f);

            parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // 1000 is the highest weight a Camera.Area accepts; with a single area the weight
                // only has to be valid.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            camera.setParameters(parameters);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
            }
        }
        // The state is reset so startAutoFocus, which needs an idle state, can begin a new cycle
        // through handleFocusKey.
        resetFocusState();
        this.handleFocusKey(true);
    }

    private Rect computeFocusRect(float x, float y, float coefficient) {
        // Maps a screen point into the camera area space of -1000 to 1000 on each axis and builds
        // a square of 300 times coefficient units around it. On a 1080 px wide screen with
        // coefficient 1, x 540 gives centerX 0 and left -150; x 1080 gives centerX 1000, left 850
        // clamped to 700, so the square spans 700 to 1000.
        int areaSize = Float.valueOf(300f * coefficient).intValue();
        // 换算触摸点坐标
        int centerX = (int) (x / (float) mScreenWidth * 2000.0f - 1000.0f);
        int centerY = (int) (y / (float) mScreenHeight * 2000.0f - 1000.0f);
        // Camera.Area coordinates range from -1000 to 1000, so the top-left corner is kept far
        // enough inside that range for the whole area to fit.
        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);
        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        // 转换成整数矩形
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 固定范围内
     */
    private int clamp(int x, int min, int max) {
        // Returns max above the range, min below it and x otherwise; clamp(-1200, -1000, 700)
        // gives -1000.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * @Desc：应用照相机参数
     */
    private void applyParameters(int type) {
        // Reloads parameters, applies the groups selected by the bits of type and writes the
        // result back; type 0 only re-sends the current parameters.
        parameters = camera.getParameters();
        // 1：预览帧率
        if ((type & 1) != 0) {
            setMaxPreviewFrameRate();
        }
        // 4：预览及图片参数
        if ((type & 4) != 0) {
            configureParameters();
        }
        camera.setParameters(parameters);
    }

    private void applyPendingChanges(int pendingChanges) {
        // Merges new bits into pendingChanges. With no camera they are dropped; when idle they are
        // applied at once; otherwise message 5 retries after one second, with at most one retry
        // queued. Message 5 passes 0, so a retry only applies what was already pending.
        this.pendingChanges |= pendingChanges;
        if (camera == null) {
            this.pendingChanges = 0;
            return;
        } else if (isIdle()) {
            applyParameters(this.pendingChanges);
            this.pendingChanges = 0;
        } else {
            if (!mainHandler.hasMessages(5)) {
                mainHandler.sendEmptyMessageDelayed(
                        5, 1000);
            }
        }
    }

    private boolean isIdle() {
        // Idle means no capture (captureState 1) and no focus cycle (focusState 0); after a
        // finished focus (3 or 4) the screen is not idle until the state is reset.
        return (captureState == 1 && focusState == 0);
    }

    private int queryStorageState() {
        // MenuHelper.getRemainingStorage supplies the codes that showStorageStatus interprets.
        storageState = MenuHelper.getRemainingStorage();
        return storageState;
    }

    /**
     * 切换相机
     */
    private void switchCamera(int cameraId) {
        // Stops and releases the current camera, cancels a queued preview start, recentres the
        // focus rectangle and opens the new index; tryStartPreview shows the error dialog on
        // failure.
        stopPreview();
        releaseCamera();
        mainHandler.removeMessages(3);
        centerFocusRectangle();
        // Must be set before tryStartPreview, because openCamera opens whatever index cameraId
        // holds.
        this.cameraId = cameraId;
        if (!tryStartPreview()) {
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the two-minute keep-screen-on window.
        keepScreenOn();
    }

    private void releaseScreenOn() {
        // The pending message 4 is removed too, so it does not fire after the flag is already
        // cleared.
        mainHandler.removeMessages(4);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Sets the flag and schedules message 4 to clear it after 120000 ms, two minutes; the earlier
     * message is removed first, so only the latest interaction counts.
     */
    private void keepScreenOn() {
        mainHandler.removeMessages(4);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainHandler.sendEmptyMessageDelayed(4, 120000L);
    }

    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 相机初始化
                case 2:
                    initializeOnce();
                    break;
                // 启动预览
                case 3:
                    tryStartPreview();
                    break;
                // 清除FLAG_KEEP_SCREEN_ON
                case 4:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                // 根据类型进行更新
                case 5:
                    applyPendingChanges(0);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 相机初始化
     */
    private void initializeOnce() {
        // Guarded by initialized, so a second message 2 does nothing; later resumes use
        // resumeListeners, which redoes the parts that onPause and onStop undo.
        if (!initialized) {
            orientationListener = new MyOrientationEventListener(this);
            orientationListener.enable();
            acquireMediaClient();
            refreshStorageHint(); // 刷新查询
            updateFocusIndicator(); // 更新聚焦框状态
            adjustScreenBrightness(); // 调整亮度
            registerMediaReceiver();
            createToneGenerator();
            initialized = true;
            scheduleIdleWork();
        }
    }

    private void acquireMediaClient() {
        if (mediaClient == null)
            mediaClient = getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY);
    }

    /**
     * @Desc：执行空闲任务
     */
    private void scheduleIdleWork() {
        // The idle handler returns false, so ImageManager.initialize runs once, the first time the
        // main queue has nothing to do.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                ImageManager.initialize();
                return false;
            }
        });
    }

    /**
     * Redoes the setup that onPause and onStop undo, reusing the orientation listener created by
     * initializeOnce.
     */
    private void resumeListeners() {
        orientationListener.enable(); // 开启监听
        registerMediaReceiver();
        createToneGenerator();
        acquireMediaClient();
        refreshStorageHint(); //刷新查询
    }

    /**
     * @Desc：拍摄回调类
     */
    private final class JpegPictureCallback implements Camera.PictureCallback {
        /**
         * Stops the preview, shows the processing shutter image, checks storage and hands the JPEG
         * bytes to the application's executor; while paused the picture is discarded.
         */
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            if (!paused) {
                if (CameraActivity.this.camera != null) {
                    CameraActivity.this.camera.stopPreview();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shutterButton.setImageResource(R.drawable.camera_icon_3);
                    }
                });
                queryStorageState();
                // Only a storage problem shows a hint here; the picture is still processed either
                // way.
                if (storageState < 1)
                    showStorageStatus(storageState);
                MyApplication.app.getService().submit(new Runnable() {
                    @Override
                    public void run() {
                        processPicture(data);
                    }
                });
            }
        }
    }

    /**
     * @Desc：处理照片
     */
    private void processPicture(byte[] data) {
        // 如果是前置摄像头在调整角度时候进行反转
        boolean tempMirror = isFrontCamera(this.camera);

        // Runs on the executor thread: the decoded bitmap is rotated by 270 degrees and mirrored
        // for a front camera, or rotated by 90 degrees otherwise.
        long tempStartTime = System.currentTimeMillis();
        Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Logger.d("decode used time:" + (System.currentTimeMillis() - tempStartTime));
        tempStartTime = System.currentTimeMillis();
        Bitmap tempNewBitmap;
        if (tempMirror) {
            tempNewBitmap = ImageUtil.adjustCameraImg(tempBitmap, 270.0f, tempMirror);
        } else {
            tempNewBitmap = ImageUtil.adjustCameraImg(tempBitmap, 90.0f, tempMirror);
        }
        Logger.d("rotate used time: " + (System.currentTimeMillis() - tempStartTime));
        // A null result restores the idle shutter image and shows a failure toast; captureState
        // stays at 2 until the preview is started again.
        if (tempNewBitmap == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    shutterButton.setImageResource(R.drawable.camera_icon_1);
                }
            });
            showToast(getString(R.string.failed));
        } else {
            // The application object carries the bitmap to PictureCropActivity, which opens at
            // least 400 ms after the shutter.
            MyApplication.app.setCropBitmap(tempNewBitmap);
            launchCropDelayed();
            // 回收内存
            if (tempBitmap != tempNewBitmap) {
                Logger.d("camera capture img is not the same obj, recycled");
                ImageUtil.freeBitmap(tempBitmap);
            }
        }
    }

    /**
     * @Desc：是否是前置摄像头
     */
    private boolean isFrontCamera(Camera camera2) {
        // Looks up the facing of the camera at index cameraId.
        Camera.CameraInfo tempInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, tempInfo);
        return tempInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * @Desc：监听方向类
     */
    private class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // 在方向改变时调整
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            // The rounded value is the device orientation that takePicture uses for the JPEG
            // rotation.
            CameraActivity.this.orientation = roundOrientation(orientation);
            int tempAngle = CameraActivity.this.orientation + Util.getDisplayRotation(CameraActivity.this);
            if (displayRotation != tempAngle) {
                displayRotation = tempAngle;
            }
        }
    }

    /**
     * @Desc：拍摄准备进行拍照类
     */
    private class ImageCapture {

        /**
         * Shoots only when a camera is open; beginCapture has already marked the capture as
         * running.
         */
        @SuppressWarnings("deprecation")
        public void takePictureIfReady() {
            if (CameraActivity.this.camera != null) {
                takePicture();
            }
        }

        @SuppressLint("DefaultLocale")
        @SuppressWarnings("deprecation")
        private void takePicture() {
            // Sets the JPEG rotation from sensor and device orientation: the back camera adds them
            // and the front camera subtracts. With sensor 90 and device 270, the back camera gives
            // (90 + 270) % 360 = 0 and the front gives (90 - 270 + 360) % 360 = 180.
            int rotation = 0;
            if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                Camera.CameraInfo tempInfo = CameraHolder.instance().getCameraInfo()[cameraId];
                rotation = tempInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (tempInfo.orientation - orientation + 360) % 360
                        : (tempInfo.orientation + orientation) % 360;
            }
            parameters.setRotation(rotation);
            // GPS fields are removed from the parameters so no location is written into the
            // picture's EXIF.
            parameters.removeGpsData();
            camera.setParameters(parameters);
            camera.takePicture(shutterCallback, rawCallback, postViewCallback, new JpegPictureCallback());
            // The camera stops its preview when it takes a picture, so previewing is cleared and
            // startPreview must run again before the next shot.
            previewing = false;
        }

        @SuppressWarnings("deprecation")
        public void beginCapture() {
            // Ignored while paused or while a capture runs, so a double tap takes one picture;
            // captureState 2 also blocks auto focus until startPreview resets it.
            if (paused) {
                return;
            }
            if (captureState == 2) {
                return;
            }
            captureStartTime = System.currentTimeMillis();
            captureState = 2;
            imageCapture.takePictureIfReady();
        }

        private void cleanup() {
        }
    }

    /**
     * Records shutter timing, including lastShutterTime for launchCropDelayed, and clears the
     * focus state and rectangle once the exposure has happened.
     */
    @SuppressWarnings("deprecation")
    private final class ShutterCallback implements Camera.ShutterCallback {
        @Override
        public void onShutter() {
            shutterTime = System.currentTimeMillis();
            shutterDelay = shutterTime - captureStartTime;
            lastShutterTime = System.currentTimeMillis();
            resetFocusState();
        }
    }

    @SuppressWarnings("deprecation")
    private final class PostViewPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    }

    @SuppressWarnings("deprecation")
    private final class RawPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] rawData, Camera camera) {

        }
    }

    /**
     * Ends a focus cycle: in state 2 (shutter pressed during focus) the result is stored as 3 or 4
     * and the picture is taken whether focus succeeded or not; in state 1 only the result is
     * stored, waiting for a click; in state 0 only the timing changes. The indicator is refreshed
     * in each case.
     */
    private final class AutoFocusCallback implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean focused, Camera camera) {
            focusEndTime = System.currentTimeMillis();
            focusDuration = focusEndTime - focusStartTime;
            if (focusState == 2) {
                if (focused) {
                    focusState = 3;
                } else {
                    focusState = 4;
                }
                imageCapture.beginCapture();
            } else if (focusState == 1) {
                // 聚焦结束，看是否聚焦成功
                if (focused) {
                    focusState = 3;
                } else {
                    focusState = 4;
                }
            } else if (focusState == 0) {
            }
            updateFocusIndicator();
        }
    }

    /**
     * Static, so it only reaches the static cameraDied flag; other error codes change nothing.
     */
    private static final class ErrorCallback implements Camera.ErrorCallback {
        @SuppressWarnings("deprecation")
        @Override
        public void onError(int error, Camera camera) {
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                cameraDied = true;
            }
        }
    }

    /**
     * 广播接收器，主要用于接受内存卡状态变化
     */
    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each listed action leads to a fresh storage query and hint.
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_CHECKING)) {
                refreshStorageHint();
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                refreshStorageHint();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN starts tap-to-focus; returning true consumes the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                CameraActivity.this.focusOnTouch(event);
            return true;
        }
    };

    /**
     * When the event bus delivers the close event for the post flow, this screen finishes on the
     * main thread.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusMessage.CLOSE_POST_FLOW_ACTIVITY obj) {
        finish();
    }
}
