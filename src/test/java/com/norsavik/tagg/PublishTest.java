package com.norsavik.tagg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.norsavik.tagg.ui.CopyTagg2InsActivity;
import com.norsavik.tagg.ui.FindFriendActivity;
import com.norsavik.tagg.ui.InviteShareActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PictureCropActivity;
import com.norsavik.tagg.ui.PostedShareActivity;
import com.norsavik.tagg.ui.SearchTagActivity;
import com.norsavik.tagg.ui.SettingsActivity;
import com.norsavik.tagg.ui.ShareEditActivity;
import com.norsavik.tagg.ui.SharePageActivity;
import com.norsavik.tagg.ui.SplashActivity;
import com.norsavik.tagg.ui.widget.TagView;
import com.norsavik.tagg.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Publishing a photo, and sharing. */
public class PublishTest extends TaggTest {

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    /** The next started activity of the given class; guides opened on the way are passed over. */
    private Intent started(Class<? extends Activity> type) {
        Intent next;
        do {
            next = nextStarted();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        return next;
    }

    /** A tap; ButterKnife's click listeners take one tap per pass of the main looper. */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(v);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * From the start (which copies the editor's filter list), the photo as CameraActivity hands it
     * over, and the edit screen it opens, past the crop step (a photo of the screen's size counts
     * as cropped).
     */
    private PictureCropActivity editPhoto() {
        open(SplashActivity.class, new Intent(MyApplication.app, SplashActivity.class));
        waitForFilterDb();
        Bitmap photo = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.rgb(200, 120, 40));
        MyApplication.app.setCropBitmap(photo);
        return open(PictureCropActivity.class, new Intent(MyApplication.app, PictureCropActivity.class));
    }

    /** Adds a free-text tag through the tag search page, as the user does. */
    private void addTag(PictureCropActivity crop, String text) {
        click(crop.findViewById(R.id.iv_post_tag));
        SearchTagActivity search = open(SearchTagActivity.class, started(SearchTagActivity.class));
        ((EditText) search.findViewById(R.id.search_tag_edit)).setText(text);
        waitFor(() -> search.findViewById(R.id.layout_add_tag_manual).isShown());
        click(search.findViewById(R.id.layout_add_tag_manual));
    }

    @Test
    public void aPhotoEditedWithATagIsPosted() throws Exception {
        signIn(AMELIA);
        PictureCropActivity crop = editPhoto();
        addTag(crop, "harbourwalk");
        click(crop.findViewById(R.id.iv_post));
        Intent posted = started(PostedShareActivity.class);
        assertTrue(new File(posted.getStringExtra("repost_img_path")).length() > 0);
        assertEquals("#harbourwalk  made with Tagg", posted.getStringExtra("repost_caption"));
        // on the server: the moment with its label, and both pictures (untagged, and with tags)
        JsonObject moment = request("getmoments", p -> { }).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(AMELIA, moment.get("uid").getAsString());
        assertEquals("harbourwalk", moment.getAsJsonArray("label").get(0).getAsJsonObject().get("t").getAsString());
        String media = moment.get("media").getAsString(), tagged = moment.get("ins_media").getAsString();
        assertTrue(tagged, tagged.endsWith("_final.jpg"));
        for (String url : new String[] {media, tagged}) {
            byte[] jpeg = get(url);
            assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
        // and first in the feed, with its picture and its tag
        ImageLoader.getInstance().clearMemoryCache();
        Activity home = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(media, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        waitFor(() -> labels(home).contains("harbourwalk"));
    }

    private static List<String> labels(Activity home) {
        List<String> out = new ArrayList<>();
        ViewGroup box = page(home) == null ? null : (ViewGroup) page(home).findViewById(R.id.flayout_feed_container);
        for (int j = 0; box != null && j < box.getChildCount(); j++) {
            if (box.getChildAt(j) instanceof TagView) out.add(((TagView) box.getChildAt(j)).getText());
        }
        return out;
    }

    @Test
    public void postingNeedsATag() {
        signIn(AMELIA);
        PictureCropActivity crop = editPhoto();
        click(crop.findViewById(R.id.iv_post));
        // the bubble asks for a tag; tapping it opens the tag search, and nothing was sent
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertTrue(bubble.isShowing());
        click(bubble.findViewById(R.id.bubble_one_least_root));
        started(SearchTagActivity.class);
        assertTrue(crop.findViewById(R.id.iv_post).isShown());
        assertEquals("m143", request("getmoments", p -> { }).getAsJsonArray("data").get(0).getAsJsonObject().get("mid").getAsString());
    }

    @Test
    public void aFailedUploadRestoresTheControls() {
        signIn(AMELIA);
        PictureCropActivity crop = editPhoto();
        addTag(crop, "harbourwalk");
        server.stop();
        click(crop.findViewById(R.id.iv_post));
        assertTrue(crop.findViewById(R.id.rlayout_post_progress).isShown());
        assertFalse(crop.findViewById(R.id.iv_post).isShown());
        waitFor(() -> crop.findViewById(R.id.iv_post).isShown());
        assertFalse(crop.findViewById(R.id.rlayout_post_progress).isShown());
        assertTrue(crop.findViewById(R.id.iv_post_tag).isShown());
        assertEquals(crop.getString(R.string.posting_fail), toast());
    }

    /** A photo in the app's image folder, as the edit page leaves it for the share page. */
    private static String sharedImage() throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        String path = StringUtils.getImageCacheFileName();
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** The host has the six apps installed. */
    private static void installShareApps() {
        for (String app : new String[] {"com.snapchat.android", "com.instagram.android", "com.facebook.orca",
                "com.whatsapp", "jp.naver.line.android", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(MyApplication.app.getPackageManager()).installPackage(info);
        }
    }

    /**
     * Taps each share button (Snapchat, Messenger, WhatsApp, LINE, WeChat, then Instagram) of the
     * screen the supplier gives, and checks that the screen's image goes to the app it names.
     */
    private void handsTheImageToEachApp(Supplier<Activity> screen, int... buttons) {
        String[] apps = {"com.snapchat.android", "com.facebook.orca", "com.whatsapp", "jp.naver.line.android",
                "com.tencent.mm", "com.instagram.android"};
        for (int i = 0; i < apps.length; i++) {
            Activity page = screen.get();
            Uri image = Uri.fromFile(new File(page.getIntent().getStringExtra("repost_img_path")));
            assertTrue(new File(image.getPath()).length() > 0);
            click(onItsPage(page.findViewById(buttons[i])));
            if (i == apps.length - 1) {
                // Instagram goes through the copy-caption page
                CopyTagg2InsActivity copy = open(CopyTagg2InsActivity.class, started(CopyTagg2InsActivity.class));
                click(copy.findViewById(R.id.layout_share_2_ins));
            }
            Intent send = nextStarted();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(apps[i], send.getPackage());
            assertEquals(image, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    /** The control, with the pager it is on (if any) swiped to the control's page first, as the user does. */
    private static View onItsPage(View v) {
        for (View page = v; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) page.getParent();
                pager.setCurrentItem(page.getLeft() / (pager.getWidth() + pager.getPageMargin()), false);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return v;
    }

    @Test
    public void eachShareTargetIsHandedTheImage() throws Exception {
        signIn(AMELIA);
        installShareApps();
        int[] buttons = {R.id.iv_posted_share_snap, R.id.iv_posted_share_messager, R.id.iv_posted_share_whatapp,
                R.id.iv_posted_share_line, R.id.iv_posted_share_wechat, R.id.iv_posted_share_ins};
        // the page after posting (opened as the edit page opens it)
        Intent in = new Intent(MyApplication.app, PostedShareActivity.class).putExtra("repost_img_path", sharedImage())
                .putExtra("repost_caption", "#harbourwalk  made with Tagg").putExtra("mid", "m143");
        PostedShareActivity posted = open(PostedShareActivity.class, in);
        handsTheImageToEachApp(() -> posted, buttons);
        // the invite page of Find friends, with the app's picture
        FindFriendActivity friends = open(FindFriendActivity.class, new Intent(MyApplication.app, FindFriendActivity.class));
        // the entry shows with the list, once the friends are in
        View moreWays = friends.findViewById(R.id.layout_more_operate);
        waitFor(moreWays::isShown);
        click(moreWays);
        InviteShareActivity invite = open(InviteShareActivity.class, started(InviteShareActivity.class));
        handsTheImageToEachApp(() -> invite, buttons);
        // a moment's More page (it closes after each share), with the moment's picture
        Activity home = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
        waitFor(() -> page(home) != null && Boolean.TRUE.equals(page(home).findViewById(R.id.iv_feed_img).getTag()));
        handsTheImageToEachApp(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(page(home).findViewById(R.id.iv_feed_more_operate));
            SharePageActivity more = open(SharePageActivity.class, started(SharePageActivity.class));
            // each target shows, so that a finger can find it
            for (int id : new int[] {R.id.share_platform_fb, R.id.share_platform_tw, R.id.share_platform_snapchat,
                    R.id.share_platform_ins, R.id.share_platform_messager, R.id.share_platform_whatsapp,
                    R.id.share_platform_line, R.id.share_platform_wechat}) {
                assertTrue(more.findViewById(id).getWidth() > 0);
            }
            return more;
        }, R.id.share_platform_snapchat, R.id.share_platform_messager, R.id.share_platform_whatsapp,
                R.id.share_platform_line, R.id.share_platform_wechat, R.id.share_platform_ins);
    }

    /** The feed page on screen. */
    private static View page(Activity home) {
        ViewGroup vp = (ViewGroup) home.findViewById(R.id.vp_feed_list);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getTop() == vp.getScrollY()) return vp.getChildAt(i);
        }
        return null;
    }

    /** Opens the More page of the moment on screen (once its photo is in), and taps its function. */
    private View moreFunction(Activity home, View before) {
        waitFor(() -> page(home) != before && Boolean.TRUE.equals(page(home).findViewById(R.id.iv_feed_img).getTag()));
        View page = page(home);
        click(page.findViewById(R.id.iv_feed_more_operate));
        SharePageActivity more = open(SharePageActivity.class, started(SharePageActivity.class));
        click(more.findViewById(R.id.tv_share_page_function));
        assertTrue(more.isFinishing());
        return page;
    }

    @Test
    public void theMorePageDeletesYourOwnMomentAndReportsAnothers() {
        // the newest moment, m143, is chloe's
        signIn(CHLOE);
        Activity home = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
        View first = moreFunction(home, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_moment_quit_ok));
        waitFor(() -> request("getonemoment", p -> p.setMid("m143")).has("failed"));
        // the feed reloads without it: m142 (the Tagg team's) is first now, and can be reported
        moreFunction(home, first);
        waitFor(() -> home.getString(R.string.moment_report_success).equals(toast()));
        signIn(BRUNO);
        assertEquals(2, request("reportmoment", p -> p.setMid("m142")).getAsJsonObject("data").get("reports").getAsInt());
    }

    @Test
    public void theShareDialogSharesTheApp() {
        // chloe's twitter account is linked: her profile tells the app so
        signIn(CHLOE);
        Activity home = open(MainActivity.class, new Intent(MyApplication.app, MainActivity.class));
        waitFor(() -> MyApplication.app.isTwitterOauth);
        StartUpTest.swipeTo(home, HOME_PAGE.PROFILE);
        click(home.findViewById(R.id.profile_upgrade_setting));
        SettingsActivity settings = open(SettingsActivity.class, started(SettingsActivity.class));
        // shared as type app on the server (the share goes out only for a linked account)
        shareItem(settings, R.string.twitter);
        waitFor(() -> settings.getString(R.string.share_success).equals(toast()));
        shareItem(settings, R.string.copy_url);
        waitFor(() -> settings.getString(R.string.copied).equals(toast()));
        ClipboardManager clip = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://sharehub.example/download", clip.getPrimaryClip().getItemAt(0).getText().toString());
        shareItem(settings, R.string.share_email);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Uri.parse("mailto:"), ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    /** Opens the share panel of the settings page and taps the item with the given name. */
    private static void shareItem(SettingsActivity settings, int name) {
        click(settings.findViewById(R.id.share));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_pannel_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (settings.getString(name).equals(((TextView) cell.findViewById(R.id.share_pannel_name)).getText().toString())) {
                click(DiscoverTest.shownRow(grid, i));
                return;
            }
        }
        fail("no share item " + settings.getString(name));
    }

    @Test
    public void shareEditPostsThePhotoToFacebook() throws Exception {
        signIn(AMELIA);
        Intent in = new Intent(MyApplication.app, ShareEditActivity.class).putExtra("content", "My harbour walk")
                .putExtra("path", sharedImage());
        ShareEditActivity edit = open(ShareEditActivity.class, in);
        click(edit.findViewById(R.id.share_edit_share));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
