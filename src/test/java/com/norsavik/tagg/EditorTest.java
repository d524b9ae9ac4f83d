/*
 * Robolectric tests that drive camera capture, album browsing and the photo editor through the
 * app's real activities, on simulated phone hardware. Each test signs in, runs start() so the
 * splash copies the filter database, and then builds each next screen from the intent the previous
 * one started, read with nextStarted. State shared across steps lives in MyApplication.app:
 * cropBitmap carries the captured photo from the camera to the editor, and its started-activity
 * queue is cleared after the first title tap so the edit-page guide's intent is not taken for the
 * next screen. The class-wide config installs the camera-profile and EGL shadows and instruments
 * the GPUImage package so its non-SDK PixelBuffer can be shadowed.
 */
package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.model.ImageBucket;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.AlbumsActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PictureCropActivity;
import com.norsavik.tagg.ui.SearchTagActivity;
import com.norsavik.tagg.ui.ShowMsgDialogActivity;
import com.norsavik.tagg.ui.SpecificAlbumsActivity;
import com.norsavik.tagg.ui.SplashActivity;
import com.norsavik.tagg.ui.StickerShareActivity;
import com.norsavik.tagg.ui.StickerStoreActivity;
import com.norsavik.tagg.ui.SyncShareOauthActivity;
import com.norsavik.tagg.ui.widget.StickerView;
import com.norsavik.tagg.ui.widget.TagView;
import com.norsavik.tagg.utils.FileUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Camera, albums and the photo editor. The devices the screens use are given the way a
 * phone has them: the camera (Robolectric's camera shadow, handed a JPEG), the display surface,
 * storage, the media store, the camera's JPEG profile, and an EGL surface with no renderer.
 */
@Config(shadows = {EditorTest.DeviceCameraProfile.class, EditorTest.DeviceEglSurface.class},
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorTest extends TaggTest {

    /** The phone's media profile: three JPEG qualities, as its media_profiles.xml lists them. */
    @Implements(CameraProfile.class)
    public static class DeviceCameraProfile {
        /**
         * Reports the count of JPEG quality levels for every camera id, so valid indexes for the
         * next method are 0 to 2.
         */
        @Implementation
        protected static int native_get_num_image_encoding_quality_levels(int cameraId) {
            return 3;
        }

        @Implementation
        protected static int native_get_image_encoding_quality_level(int cameraId, int index) {
            // Maps index 0, 1 and 2 to qualities 70, 85 and 95 for any camera; an index outside
            // 0..2 throws ArrayIndexOutOfBoundsException.
            return new int[] {70, 85, 95}[index];
        }
    }

    /**
     * The EGL surface GPUImage's PixelBuffer makes and frees. The javax EGL classes load outside
     * Robolectric's sandbox and cannot start there, so the surface is a GL that takes every call
     * and draws nothing: there is no renderer, and the pixels read back are all 0.
     */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class DeviceEglSurface {
        /**
         * The PixelBuffer instance being built, which Robolectric injects so the shadow can set
         * its private fields.
         */
        @RealObject
        Object buffer;

        /**
         * Replaces the real constructor, so no EGL display, context or surface is ever created;
         * only the fields the buffer reads later are filled.
         */
        @Implementation
        protected void __constructor__(int width, int height) {
            ReflectionHelpers.setField(buffer, "mWidth", width);
            ReflectionHelpers.setField(buffer, "mHeight", height);
            // A dynamic GL10 proxy whose handler returns null for every call: void GL calls do
            // nothing, and a call with a primitive return type would fail when the null is
            // unboxed.
            ReflectionHelpers.setField(buffer, "mGL", Proxy.newProxyInstance(GL10.class.getClassLoader(),
                    new Class<?>[] {GL10.class}, (proxy, method, args) -> null));
            // Stores the name of the constructing thread as the buffer's owner, so calls later
            // made on this same test thread match it.
            ReflectionHelpers.setField(buffer, "mThreadOwner", Thread.currentThread().getName());
        }

        /**
         * Left empty because the constructor created no EGL objects, so there is nothing to free.
         */
        @Implementation
        protected void destroy() {
        }
    }

    /** A phone whose camera cannot be connected to. */
    @Implements(Camera.class)
    public static class UnavailableCamera extends ShadowCamera {
        /**
         * Throws for every camera id, the way Camera.open fails when the camera service refuses
         * the connection; the test expects the error dialog in response.
         */
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The phone's media store: the rows its media scanner inserts, newest first. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Rows in insertion order reversed: index 0 always holds the last row inserted.
         */
        private final List<ContentValues> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting at the front makes queries list the newest row first, whatever its
            // DATE_MODIFIED value.
            images.add(0, values);
            // The returned id is the row count after the insert: the third insert returns the base
            // URI plus "/3".
            return Uri.withAppendedPath(uri, String.valueOf(images.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, so a caller gets only the
            // columns it asked for.
            MatrixCursor c = new MatrixCursor(projection);
            // Only the external images URI has rows; any other URI returns an empty cursor with
            // the same columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (ContentValues v : images) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A column a row never stored comes back as null in the cursor.
                        row[i] = v.get(projection[i]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the JPEG type, since this store only ever holds photos.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A tap as the user makes it, a second after the last one (the screens drop quicker repeats). */
    protected static void tap(View v) {
        // Advancing the main looper clock by a second both runs pending tasks and moves time past
        // the screens' repeat-tap window before the shared tap helper fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TaggTest.tap(v);
    }

    // Encodes a solid opaque colour at JPEG quality 90; the width and height given are the decoded
    // size the assertions check, such as 64 by 48 for the landscape capture.
    private static byte[] jpeg(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo as the phone's camera app leaves it on storage. */
    private static File photo(String folder, String name) throws Exception {
        // Writes under DCIM on the simulated external storage and creates the folder first, so the
        // same folder can be reused across calls.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/" + name);
        f.getParentFile().mkdirs();
        // Every stored photo is 60 wide and 80 tall, which the editor tests check against the
        // shown bitmap.
        Files.write(f.toPath(), jpeg(60, 80));
        return f;
    }

    private static Bitmap shown(ImageView v) {
        // Assumes the view shows a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static int drawableRes(View v) {
        // Returns the resource id Robolectric recorded when the view's drawable was inflated,
        // which lets the sync tests tell the toggle icons apart.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    // Depth-first, pre-order walk that appends every TextView, including subclasses such as
    // EditText and Button, and descends into every ViewGroup; other views are skipped.
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    // Returns the first exact text match in depth-first order, so when two views share a text the
    // one earlier in the tree wins.
    private static TextView text(View root, String text) {
        for (TextView t : texts(root, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) {
                return t;
            }
        }
        // Failing with an AssertionError makes a missing label show up as a test failure that
        // names the text.
        throw new AssertionError("no " + text);
    }

    private static List<String> tagsOn(PictureCropActivity edit) {
        // Only direct children of the photo's root layout are checked, in child order, so the list
        // follows the order tags were added.
        ViewGroup root = edit.findViewById(R.id.flayout_root);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TagView) {
                out.add(((TagView) root.getChildAt(i)).getBindedTag().getTag());
            }
        }
        return out;
    }

    /** The program's start: it copies the filter DB the editor reads, then opens the home screen. */
    private void start() {
        // Storage has to report mounted before the splash runs so the filter database can be
        // copied onto it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        build(SplashActivity.class, new Intent());
        // The splash must hand off to the home screen; nextStarted fails the test if nothing was
        // started.
        assertEquals(".ui.MainActivity", nextStarted().getComponent().getShortClassName());
        // The copy runs in the background, so the test waits for it before checking that the file
        // exists.
        waitForFilterDb();
        assertTrue(new File(FileUtil.rootOfFilterDbFolder, FileUtil.plistDbName).exists());
    }

    /** The start, then the editor opened on a photo as the albums open it. */
    private PictureCropActivity editor() throws Exception {
        // The editor reads the filter database, so start() has to finish before it is built.
        start();
        // The photo at the path extra is 60 by 80, written by photo().
        return build(PictureCropActivity.class, new Intent().putExtra("path", photo("Camera", "edit.jpg").getPath()));
    }

    @Test
    public void cameraCapturesAPictureAndOpensTheEditor() {
        signIn(AMELIA);
        // Registers one back-facing camera with id 0 whose sensor is mounted at 90 degrees, the
        // rotation the captured picture is later expected to receive.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        start();
        // Registers stats for the external storage: 100000 blocks in total, 90000 free and 90000
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        CameraActivity cam = build(CameraActivity.class, new Intent());
        // the display's surface comes up
        cam.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return ReflectionHelpers.callConstructor(Surface.class);
            }
        }, PixelFormat.OPAQUE, 480, 640);
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's open Camera, read from its private field so the shadow's state can be
        // inspected.
        Camera camera = ReflectionHelpers.getField(cam, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Parameters params = camera.getParameters();
        // With one focus area supported, the tap is expected to set a focus area rather than only
        // request autofocus.
        shadowOf(params).setMaxNumFocusAreas(1);
        camera.setParameters(params);

        // a tap focuses where it lands: here three quarters across and a quarter down the screen
        int w = cam.getResources().getDisplayMetrics().widthPixels, h = cam.getResources().getDisplayMetrics().heightPixels;
        cam.findViewById(R.id.camera_preview).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.75f, h * 0.25f, 0));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // The x at 0.75 of the width maps to 0.75 * 2000 - 1000 = 500 and the y at 0.25 of the
        // height maps to -500 in the camera's -1000..1000 space, so the expected area is a
        // 300-wide square around (500, -500).
        assertEquals(new Rect(350, -650, 650, -350), camera.getParameters().getFocusAreas().get(0).rect);
        // one near the bottom-right corner keeps the area inside the camera's -1000..1000
        cam.findViewById(R.id.camera_preview).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.99f, h * 0.99f, 0));
        Rect corner = camera.getParameters().getFocusAreas().get(0).rect;
        // A tap at 0.99 maps near 980, so a 300-wide square centred there would pass 1000 on both
        // axes unless clamped.
        assertTrue(corner.toString(), corner.right <= 1000 && corner.bottom <= 1000);
        // Completes the pending autofocus successfully so the screen is no longer waiting on focus
        // when the shutter is pressed.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // a finger on the shutter takes the picture
        View shot = cam.findViewById(R.id.camera_shot);
        // Down, then up 50 ms later, with the main looper drained afterwards, is the touch
        // sequence that triggers the capture.
        shot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shot.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the camera delivers the JPEG of a landscape sensor
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
        jpegCallback.onPictureTaken(jpeg(64, 48), camera);

        Intent next = nextStarted();
        assertEquals(PictureCropActivity.class.getName(), next.getComponent().getClassName());
        Bitmap upright = MyApplication.app.cropBitmap;
        // The 64 by 48 landscape frame turned by the registered 90 degrees becomes 48 wide and 64
        // tall.
        assertEquals(48, upright.getWidth());
        assertEquals(64, upright.getHeight());
        PictureCropActivity edit = build(PictureCropActivity.class, next);
        assertFalse(edit.isFinishing());
        // The editor must show the very bitmap object the camera screen left in the application,
        // not a decoded copy.
        assertSame(upright, shown(edit.findViewById(R.id.iv_crop_img)));
    }

    @Test
    @Config(shadows = UnavailableCamera.class)
    public void noCameraShowsTheErrorAndClosesTheScreen() {
        signIn(AMELIA);
        CameraActivity cam = build(CameraActivity.class, new Intent());
        // Opening the screen fails at Camera.open, so the latest dialog is the connection error
        // shown while the activity is created.
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(cam.getString(R.string.cannot_connect_camera), shadowOf(error).getMessage().toString());
        // The screen has only a neutral button, and tapping it must finish the camera screen.
        tap(error.getButton(AlertDialog.BUTTON_NEUTRAL));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cam.isFinishing());
    }

    @Test
    public void albumsListTheBucketsAndAPickedPhotoOpensTheEditor() throws Exception {
        signIn(AMELIA);
        start();
        DeviceMediaStore media = new DeviceMediaStore();
        // Replaces the media store authority with the store above, so rows inserted through the
        // app's resolver are the ones the album screens query.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        String[][] shots = {{"Camera", "c1.jpg", "100"}, {"Screenshots", "s1.jpg", "200"}, {"Camera", "c2.jpg", "300"}};
        for (String[] s : shots) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media._ID, s[1]);
            // The hash of the folder name is used as the bucket id, so both Camera shots share one
            // bucket and Screenshots gets another.
            v.put(MediaStore.Images.Media.BUCKET_ID, s[0].hashCode());
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, s[0]);
            v.put(MediaStore.Images.Media.DATA, photo(s[0], s[1]).getPath());
            v.put(MediaStore.Images.Media.DATE_MODIFIED, Long.parseLong(s[2]));
            MyApplication.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }

        // The grid opens on the first bucket, Camera, holding c1 and c2.
        SpecificAlbumsActivity grid = build(SpecificAlbumsActivity.class, new Intent());
        GridView photos = grid.findViewById(R.id.gv_specific_albums);
        waitFor(() -> photos.getAdapter() != null);
        assertEquals("Camera", ((TextView) grid.findViewById(R.id.tv_specific_albums_title)).getText().toString());
        // Camera holds two photos; Screenshots holds one.
        assertEquals(2, photos.getAdapter().getCount());

        tap(grid.findViewById(R.id.llayout_specific_albums_title));
        AlbumsActivity albums = build(AlbumsActivity.class, nextStarted());
        ListView buckets = albums.findViewById(R.id.albums_list);
        waitFor(() -> buckets.getAdapter() != null);
        // Two buckets, Camera and Screenshots, with Screenshots second.
        assertEquals(2, buckets.getAdapter().getCount());
        assertEquals("Screenshots", ((ImageBucket) buckets.getAdapter().getItem(1)).getBucketName());
        tap(DiscoverTest.shownRow(buckets, 1));
        // Choosing a bucket updates the grid screen that is already open, not a new one.
        assertEquals("Screenshots", ((TextView) grid.findViewById(R.id.tv_specific_albums_title)).getText().toString());
        assertEquals(1, photos.getAdapter().getCount());

        tap(DiscoverTest.shownRow(photos, 0));
        Intent next = nextStarted();
        assertEquals(PictureCropActivity.class.getName(), next.getComponent().getClassName());
        PictureCropActivity edit = build(PictureCropActivity.class, next);
        assertFalse(edit.isFinishing());
        // A width of 60 shows the picked file was decoded from storage, since photo() writes 60 by
        // 80.
        assertEquals(60, shown(edit.findViewById(R.id.iv_crop_img)).getWidth());
    }

    @Test
    public void aFilterFromTheDbIsAppliedAndTheGuidesShowOnce() throws Exception {
        signIn(AMELIA);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The device reports OpenGL ES 2.0, with the major version in the upper 16 bits, which
        // GPUImage needs before it renders.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) MyApplication.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        PictureCropActivity edit = editor();
        // The first title tap moves past the crop step and, on the first edit only, starts the
        // edit-page guide.
        tap(edit.findViewById(R.id.iv_title_right));
        assertEquals("EDIT_PAGE", nextStarted().getStringExtra("show_guide_type"));
        tap(edit.findViewById(R.id.iv_post_filter));
        assertEquals("FILTER", nextStarted().getStringExtra("show_guide_type"));

        LinearLayout strip = edit.findViewById(R.id.llayout_filter_container);
        // The filter strip shows five entries read from the copied database.
        assertEquals(5, strip.getChildCount());
        TextView vignette = text(strip, "Vignette");
        Bitmap source = shown(edit.findViewById(R.id.iv_crop_img));
        // The tappable cell is the label's parent, not the label itself.
        tap((View) vignette.getParent());
        TextView strength = edit.findViewById(R.id.tv_filter_concentration);
        waitFor(() -> strength.getVisibility() == View.VISIBLE);
        // The Vignette filter starts at a strength of 85%.
        assertEquals("85%", strength.getText().toString());
        ImageView photoView = edit.findViewById(R.id.iv_crop_img);
        Bitmap filtered = shown(photoView);
        // Filtering replaces the shown bitmap with a new object of the same width; the GL surface
        // draws nothing, so only identity and size are checked, not pixels.
        assertNotSame(source, filtered);
        assertEquals(source.getWidth(), filtered.getWidth());
        tap(edit.findViewById(R.id.iv_filter_right_button));
        assertEquals(View.GONE, edit.findViewById(R.id.llayout_filter_root).getVisibility());
        // After the filter is confirmed, the 85% strength appears as a view alpha of 0.85.
        assertEquals(0.85f, photoView.getAlpha(), 0.001f);

        // the guides were shown once: a second edit shows none
        PictureCropActivity again = build(PictureCropActivity.class,
                new Intent().putExtra("path", photo("Camera", "again.jpg").getPath()));
        tap(again.findViewById(R.id.iv_title_right));
        tap(again.findViewById(R.id.iv_post_filter));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither guide may start a second time, so no activity is queued.
        assertNull(shadowOf(MyApplication.app).getNextStartedActivity());
    }

    @Test
    public void aStickerFromTheStoreIsAdded() throws Exception {
        signIn(AMELIA);
        PictureCropActivity edit = editor();
        tap(edit.findViewById(R.id.iv_title_right));
        // Drops the edit-page guide intent so the next started activity is the sticker store.
        shadowOf(MyApplication.app).clearNextStartedActivities();
        tap(edit.findViewById(R.id.iv_post_sticker));
        StickerStoreActivity store = build(StickerStoreActivity.class, nextStarted());
        GridView grid = store.findViewById(R.id.grid_sticker);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int heart = -1;
        // Keeps the last index tagged Heart; if none matches, heart stays -1 and shownRow fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("Heart".equals(((StickerBean) grid.getAdapter().getItem(i)).getTag())) {
                heart = i;
            }
        }
        tap(DiscoverTest.shownRow(grid, heart));
        StickerShareActivity sheet = build(StickerShareActivity.class, nextStarted());
        View use = sheet.findViewById(R.id.sticker_dlg_use);
        // The use button is pressed only once its background comes from the yellow shape, the
        // state it takes on after the sticker loads.
        waitFor(() -> use.getBackground() != null
                && shadowOf(use.getBackground()).getCreatedFromResId() == R.drawable.shape_main_yellow);
        tap(use);
        ViewGroup photo = edit.findViewById(R.id.flayout_root);
        StickerView[] sticker = new StickerView[1];
        // Scans the photo's root layout for a StickerView whose bitmap has been set; the last one
        // found is kept.
        waitFor(() -> {
            for (int i = 0; i < photo.getChildCount(); i++) {
                if (photo.getChildAt(i) instanceof StickerView) {
                    sticker[0] = (StickerView) photo.getChildAt(i);
                }
            }
            return sticker[0] != null && sticker[0].getBitmap() != null;
        });
        // Using a sticker also finishes the store screen beneath the share sheet.
        assertTrue(store.isFinishing());
    }

    @Test
    public void sixTagsAreAddedAndASeventhIsRefused() throws Exception {
        signIn(AMELIA);
        PictureCropActivity edit = editor();
        tap(edit.findViewById(R.id.iv_title_right));
        shadowOf(MyApplication.app).clearNextStartedActivities();
        // Six picks, one per source: trending, event, brand search, manual text, used-tag history
        // and trending again.
        String[] picks = {"trending", "event", "brand", "text", "history", "trending"};
        for (int n = 0; n < picks.length; n++) {
            tap(edit.findViewById(R.id.iv_post_tag));
            SearchTagActivity search = build(SearchTagActivity.class, nextStarted());
            ViewGroup trending = search.findViewById(R.id.layout_trending_container);
            ViewGroup events = search.findViewById(R.id.lv_activity);
            waitFor(() -> trending.getChildCount() > 0 && events.getChildCount() > 0);
            switch (picks[n]) {
                case "trending":
                    // The first trending pick is #sunset and the last is #coffee, so the two
                    // trending tags differ.
                    tap(text(trending, n == 0 ? "#sunset" : "#coffee"));
                    break;
                case "event":
                    tap(text(events, "#Home Chef Week"));
                    break;
                case "history":
                    // The history list contains #sunset because it was used in the first pick;
                    // picking it again adds a second sunset tag.
                    tap(text(search.findViewById(R.id.layout_used_tag_container), "#sunset"));
                    break;
                default:
                    ((EditText) search.findViewById(R.id.search_tag_edit)).setText(
                            picks[n].equals("brand") ? "oak" : "my own words");
                    ListView found = search.findViewById(R.id.search_tag_listview);
                    if (picks[n].equals("brand")) {
                        waitFor(() -> ((HeaderViewListAdapter) found.getAdapter()).getWrappedAdapter().getCount() > 0);
                        // The tap goes to the first row after the list headers; typing "oak" is
                        // expected to find the Oakframe tag.
                        tap(DiscoverTest.shownRow(found, found.getHeaderViewsCount()));
                    } else {
                        View manual = search.findViewById(R.id.layout_add_tag_manual);
                        // For text with no match, the manual-add row must become visible before it
                        // can be tapped.
                        waitFor(() -> manual.getVisibility() == View.VISIBLE);
                        tap(manual);
                    }
            }
            // Each pick closes the search screen and adds the tag to the editor.
            assertTrue(search.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            Intent guide = shadowOf(MyApplication.app).getNextStartedActivity();
            // the tag guide shows with the first tag only
            assertEquals(n == 0 ? ".ui.TagGuideActivity" : null,
                    guide == null ? null : guide.getComponent().getShortClassName());
        }
        // Tags show without their hash signs, in the order they were picked, duplicate sunset
        // included.
        assertEquals(java.util.Arrays.asList("sunset", "Home Chef Week", "Oakframe", "my own words", "sunset", "coffee"),
                tagsOn(edit));

        // A seventh tap opens the limit message instead of the search screen.
        tap(edit.findViewById(R.id.iv_post_tag));
        Intent refused = nextStarted();
        assertEquals(ShowMsgDialogActivity.class.getName(), refused.getComponent().getClassName());
        ShowMsgDialogActivity msg = build(ShowMsgDialogActivity.class, refused);
        assertEquals(msg.getString(R.string.screens_msg_max_count),
                ((TextView) msg.findViewById(R.id.tv_show_msg_content)).getText().toString());
        // The refusal leaves all six tags in place.
        assertEquals(6, tagsOn(edit).size());
    }

    @Test
    public void theSyncTogglesFollowTheServer() throws Exception {
        signIn("u104"); // dario: Facebook linked and syncing, no Twitter
        PictureCropActivity edit = editor();
        tap(edit.findViewById(R.id.iv_title_right));
        shadowOf(MyApplication.app).clearNextStartedActivities();
        View fb = edit.findViewById(R.id.iv_sync_fb);
        // Waits for the server status to load: the linked and syncing Facebook toggle shows the
        // profile_fb_2 icon.
        waitFor(() -> drawableRes(fb) == R.drawable.profile_fb_2);
        tap(edit.findViewById(R.id.iv_sync_switch));
        // The switch opens the sync toggles panel.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.llayout_sync_pop).getVisibility());
        tap(fb);
        // Tapping Facebook turns syncing off and the icon changes to sync_fb_1.
        waitFor(() -> drawableRes(fb) == R.drawable.sync_fb_1);

        // the server keeps it: the next edit reads syncing off
        PictureCropActivity next = build(PictureCropActivity.class,
                new Intent().putExtra("path", photo("Camera", "next.jpg").getPath()));
        View fb2 = next.findViewById(R.id.iv_sync_fb);
        // The status loads in the background; a non-null private oauthStatus means the server's
        // reply has arrived.
        waitFor(() -> ReflectionHelpers.getField(next, "oauthStatus") != null);
        // A fresh editor reading syncing off shows the server saved the change.
        assertEquals(R.drawable.sync_fb_1, drawableRes(fb2));
        // past the crop step, the toggles open from their switch
        tap(next.findViewById(R.id.iv_title_right));
        tap(next.findViewById(R.id.iv_sync_switch));
        tap(fb2);
        // Tapping again turns Facebook syncing back on.
        waitFor(() -> drawableRes(fb2) == R.drawable.profile_fb_2);

        // Twitter is not linked: its toggle opens the sign-in page of the server setting
        tap(next.findViewById(R.id.iv_sync_tw));
        // No Twitter link exists for this user, so its toggle opens the sign-in web screen instead
        // of changing state.
        Intent signIn = nextStarted();
        assertEquals(SyncShareOauthActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in URL is the configured root path with an http prefix and the Twitter login
        // path.
        assertEquals("http://" + com.norsavik.tagg.commondef.Constants.appRootPath + "/login/twitter",
                signIn.getStringExtra("webview_url"));
    }
}
