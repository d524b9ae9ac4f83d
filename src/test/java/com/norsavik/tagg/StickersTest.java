/*
 * Runs the sticker screens under Robolectric against the server replacement that TaggTest starts,
 * signed in as one of its seeded users. openStore builds the store and waits for its five-sticker
 * list. tapInStore then taps a tab and a sticker and catches the share screen the store asks for,
 * and openShare builds that screen once its share image is written. cells turns a grid into one
 * string such as "Heart=Use Sunny=Get", so each check compares every name and lock label in one
 * assertion. Unlocks are checked on the share screen, in the app's local database, in a reopened
 * store and on the photo editor, and two tests feed the store a cached list instead of the
 * server's.
 */
package com.norsavik.tagg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.google.gson.JsonParser;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PictureCropActivity;
import com.norsavik.tagg.ui.StickerActivity;
import com.norsavik.tagg.ui.StickerShareActivity;
import com.norsavik.tagg.ui.StickerUsersActivity;
import com.norsavik.tagg.ui.StickerStoreActivity;
import com.norsavik.tagg.ui.widget.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The sticker store, unlocking a sticker by sharing it, and a sticker's page. */
public class StickersTest extends TaggTest {

    <T extends Activity> T open(Class<T> c, Intent i) {
        // Goes through build, so every screen these tests open is paused, stopped and destroyed
        // when the test ends.
        return build(c, i);
    }

    /** The grid's cells: sticker name -> its label ("use" or "get"). */
    static String cells(GridView grid) {
        StringBuilder sb = new StringBuilder();
        // Reads the adapter rather than the grid's child views, so cells outside the visible area
        // still count; an empty adapter gives an empty string.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            StickerBean s = (StickerBean) grid.getAdapter().getItem(i);
            // Asks for a new view with no view to reuse, so each label is bound from the adapter's
            // current item at that position.
            View cell = grid.getAdapter().getView(i, null, grid);
            // The label is the text of the cell's sticker_item_lock view, so a cell reads like
            // "Heart=Use" for amelia, who owns Heart.
            sb.append(s.getTag()).append('=').append(((TextView) cell.findViewById(R.id.sticker_item_lock)).getText()).append(' ');
        }
        // trim drops the single space left after the last cell.
        return sb.toString().trim();
    }

    @Test
    public void theStoreListsStickersByCategoryLockedOrNot() {
        signIn(AMELIA);
        StickerStoreActivity store = openStore();
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        GridView grid = store.findViewById(R.id.grid_sticker);
        // the first tab holds all, newest first; amelia owns Heart, and Gold Star still has
        // numbered ones left
        assertEquals("Gold Star=Use Palm=Get Plane=Get Heart=Use Sunny=Get", cells(grid));
        // Child 0 is the all tab checked above. Each entry is what tab 1, 2 or 3 must show: its
        // own label, then the cells it leaves. For example, tab 2 must be labelled Travel and
        // leave only Palm and Plane.
        String[] byTab = {"Fun: Heart=Use Sunny=Get", "Travel: Palm=Get Plane=Get", "Limited: Gold Star=Use"};
        for (int t = 1; t < 4; t++) {
            // Tapping a tab refilters the same grid, so cells reads it afresh after each tap
            // without reopening the store.
            tap(tabs.getChildAt(t));
            assertEquals(byTab[t - 1], ((TextView) tabs.getChildAt(t)).getText() + ": " + cells(grid));
        }
    }

    /** Opens the store, taps the named sticker of a tab and gives the share screen it asks for. */
    Intent tapInStore(StickerStoreActivity store, int tab, String name) {
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        GridView grid = store.findViewById(R.id.grid_sticker);
        // tab is the radio button's child index: 0 for all, then the categories in the order the
        // first test checks (1 Fun, 2 Travel, 3 Limited).
        tap(tabs.getChildAt(tab));
        // Taps every cell whose sticker name matches on the tab just chosen. A name missing from
        // that tab taps nothing, and the wait below then times out with an AssertionError.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((StickerBean) grid.getAdapter().getItem(i)).getTag())) {
                tap(DiscoverTest.shownRow(grid, i));
            }
        }
        // A one-slot array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] share = new Intent[1];
        waitFor(() -> {
            // Each poll takes one entry from the store's queue of activities started for a result;
            // the first non-null one is kept and ends the wait.
            ShadowActivity.IntentForResult next = shadowOf(store).getNextStartedActivityForResult();
            return (share[0] = next == null ? null : next.intent) != null;
        });
        // Empties the application's queue of started activities, so a later nextStarted in the
        // same test sees only activities started after the share screen was asked for.
        while (shadowOf(MyApplication.app).getNextStartedActivity() != null) {
        }
        return share[0];
    }

    StickerShareActivity openShare(Intent intent) {
        // Deleted first so the wait below is met by the image this share screen writes, not by one
        // an earlier share left at the same path.
        File image = new File(InitManager.getInstance().getShareTmpImagePath());
        image.delete();
        StickerShareActivity share = open(StickerShareActivity.class, intent);
        // The screen counts as ready once the image file has any bytes; building it does not wait
        // for that.
        waitFor(() -> image.length() > 0);
        return share;
    }

    /** The store, once the server's list is shown (its loading dialog closes on the reply). */
    StickerStoreActivity openStore() {
        StickerStoreActivity store = open(StickerStoreActivity.class, new Intent());
        // Taken right after the build, so it is the dialog the store showed while its request was
        // out; any later dialog would replace it as the latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        GridView grid = store.findViewById(R.id.grid_sticker);
        // Both parts are needed. The dialog closes on the reply, and 5 is the size of the seeded
        // list (Gold Star, Palm, Plane, Heart, Sunny), so the grid is filled when the wait ends.
        waitFor(() -> !loading.isShowing() && grid.getAdapter().getCount() == 5);
        return store;
    }

    /** The unlock request goes out without waiting for its reply, so the store is opened until it shows it. */
    void storeComesToShow(String cell) {
        // Each poll builds a new store, waits in openStore for its list, then looks for the cell,
        // e.g. "Sunny=Use" once the server holds the unlock. Every store built here is closed when
        // the test ends.
        waitFor(() -> cells(openStore().findViewById(R.id.grid_sticker)).contains(cell));
    }

    @Test
    public void sharingALockedStickerUnlocksItAndUsingItReturnsIt() {
        signIn(BRUNO);
        // The application's crop bitmap is set to a blank 300x400 image before the editor is
        // built; the editor then stays open under the store for the whole flow.
        MyApplication.app.cropBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        PictureCropActivity editor = open(PictureCropActivity.class, new Intent());
        StickerStoreActivity store = openStore();
        // Tab 1 is Fun, where Sunny is still locked for bruno.
        Intent intent = tapInStore(store, 1, "Sunny");
        StickerShareActivity share = openShare(intent);
        View shareRow = share.findViewById(R.id.sticker_dlg_share_linear);
        View use = share.findViewById(R.id.sticker_dlg_use);
        // A locked sticker shows the share row and keeps the use button hidden; sharing swaps
        // them.
        assertEquals(View.VISIBLE, shareRow.getVisibility());
        assertNotEquals(View.VISIBLE, use.getVisibility());

        tap(share.findViewById(R.id.sticker_dlg_share_twitter));
        // The Twitter share is what unlocks it: the use button appears once it is done, and only
        // then is the count of stickers left read.
        waitFor(() -> use.getVisibility() == View.VISIBLE);
        assertEquals("3 left", ((TextView) share.findViewById(R.id.sticker_dlg_left)).getText().toString());
        // the server has it unlocked: the store opened again shows it usable
        storeComesToShow("Sunny=Use");

        // Using the sticker ends the share screen with RESULT_OK and stores the sticker in the
        // app's local database with the values checked below.
        tap(use);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        StickerBean saved = null;
        // Looks up Sunny by name among all stickers in the local database; if more than one
        // matched, the last one found would be the one checked.
        for (Object o : Ioc.getIoc().getDb().findAll(Selector.from(StickerBean.class))) {
            if ("Sunny".equals(((StickerBean) o).getTag())) saved = (StickerBean) o;
        }
        assertEquals(2, saved.getMy_num());
        assertTrue(saved.isMy());
        // the edit screen puts the sticker on the photo
        ViewGroup photo = editor.findViewById(R.id.flayout_root);
        // The wait ends once a StickerView is the third child of the editor's root layout.
        waitFor(() -> photo.getChildAt(2) instanceof StickerView);
    }

    @Test
    public void sharingOnFacebookUnlocksItInTheStoreThatOpenedIt() {
        signIn(CHLOE);
        StickerStoreActivity store = openStore();
        // Tab 2 is Travel; the store stays open behind the share screen for the whole test.
        StickerShareActivity share = openShare(tapInStore(store, 2, "Plane"));
        View use = share.findViewById(R.id.sticker_dlg_use);
        tap(share.findViewById(R.id.sticker_dlg_share_fb));
        waitFor(() -> use.getVisibility() == View.VISIBLE);
        // Closing the share screen, without using the sticker, is enough for the store that opened
        // it to relabel Plane.
        tap(share.findViewById(R.id.iv_close_page));
        GridView grid = store.findViewById(R.id.grid_sticker);
        // Runs what the close posted to the main looper before the grid is read. The grid is still
        // on the Travel tab, so only Palm and Plane are listed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Palm=Get Plane=Use", cells(grid));
    }

    @Test
    public void sharingOnInstagramSendsTheStickerImageAndUnlocksIt() {
        signIn(CHLOE);
        // Registers a package named as Instagram's on the shadow package manager, so the share
        // screen finds that app installed.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(MyApplication.app.getPackageManager()).installPackage(instagram);
        StickerStoreActivity store = openStore();
        StickerShareActivity share = openShare(tapInStore(store, 2, "Plane"));
        View use = share.findViewById(R.id.sticker_dlg_use);
        File image = new File(InitManager.getInstance().getShareTmpImagePath());
        tap(share.findViewById(R.id.sticker_dlg_share_ins));
        // The share starts an activity at once, and it is checked before the unlock is waited for:
        // an ACTION_SEND aimed at Instagram that carries the share image's file URI.
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        waitFor(() -> use.getVisibility() == View.VISIBLE);
        // The server side is confirmed through a newly opened store, as in the Twitter test.
        storeComesToShow("Plane=Use");
    }

    @Test
    public void aLockedStickerThatIsNotSharedStaysLocked() {
        signIn(CHLOE);
        // Instagram is not installed, so its share cannot happen; then the dialog is closed
        StickerStoreActivity store = openStore();
        StickerShareActivity share = openShare(tapInStore(store, 1, "Sunny"));
        // With no Instagram package registered, tapping its button starts nothing and shows the
        // instagram_client_inavailable toast instead.
        tap(share.findViewById(R.id.sticker_dlg_share_ins));
        // Lets the tap's posted work run before the toast and the started-activity queue are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals(MyApplication.app.getString(R.string.instagram_client_inavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, share.findViewById(R.id.sticker_dlg_share_linear).getVisibility());
        assertNotEquals(View.VISIBLE, share.findViewById(R.id.sticker_dlg_use).getVisibility());
        tap(share.findViewById(R.id.iv_close_page));
        // Closing leaves the result code as anything but RESULT_OK, so the store has nothing to
        // unlock.
        assertNotEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        GridView grid = store.findViewById(R.id.grid_sticker);
        shadowOf(Looper.getMainLooper()).idle();
        // The store is still on tab 1, Fun, where chloe has neither Heart nor Sunny.
        assertEquals("Heart=Get Sunny=Get", cells(grid));
        GridView reopened = openStore().findViewById(R.id.grid_sticker);
        // A reopened store starts on the all tab. It shows Sunny still locked and Heart locked too
        // for chloe, unlike for amelia.
        assertEquals("Gold Star=Use Palm=Get Plane=Get Heart=Get Sunny=Get", cells(reopened));
    }

    @Test
    public void aStickerPageListsItsMomentsAndTaggers() {
        signIn(AMELIA);
        String sunny = null;
        GridView grid = openStore().findViewById(R.id.grid_sticker);
        // Sunny's id is taken from the store's items, since the sticker page is opened by id
        // through the "sid" extra.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            StickerBean s = (StickerBean) grid.getAdapter().getItem(i);
            if (s.getTag().equals("Sunny")) sunny = s.getId();
        }
        StickerActivity page = open(StickerActivity.class, new Intent().putExtra("sid", sunny));
        ListView moments = page.findViewById(R.id.sticker_listview);
        // bruno's coffee post carries it
        waitFor(() -> DiscoverTest.gridCells(moments) == 1
                && "Sunny".contentEquals(((TextView) page.findViewById(R.id.sticker_name)).getText()));
        // Read only after the wait above, which ends once the page has its one moment and the name
        // Sunny.
        assertEquals("1", ((TextView) page.findViewById(R.id.sticker_taggers_num)).getText().toString());
        // Tapping the taggers row starts the users screen with the same "sid", and that screen is
        // then built from this very intent.
        tap(page.findViewById(R.id.sticker_taggers));
        Intent intent = nextStarted();
        assertEquals(sunny, intent.getStringExtra("sid"));

        StickerUsersActivity users = open(StickerUsersActivity.class, intent);
        ListView taggers = users.findViewById(R.id.home_love_listview);
        waitFor(() -> DiscoverTest.data(taggers).getCount() == 1);
        // The one tagger listed is bruno, whose post carries Sunny.
        assertEquals("bruno", ((UserBean) DiscoverTest.data(taggers).getItem(0)).getUsername());
    }

    /** Whether the file holds a whole JSON text. */
    private static boolean whole(File f) {
        try {
            // The length test comes first, so an empty file gives false before any parse. The
            // bytes are read as UTF-8, and a parse that yields JSON null also counts as not whole.
            return f.length() > 0 && !new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), "UTF-8")).isJsonNull();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Test
    public void withoutTheServerTheStoreShowsItsCachedList() {
        signIn(AMELIA);
        // This first store fetches the list from the server, which leads to the cache file checked
        // below being written.
        openStore();
        File cache = new File(MyApplication.app.getExternalCacheDir(), "request/stickerstore.txt");
        // written on a worker thread, and read once by the next store: wait until it is whole
        waitFor(() -> whole(cache));
        // With the server stopped, the list can come only from the cache.
        server.stop();
        // The is_sticker_store_cached extra asks this store to start from the cached list.
        StickerStoreActivity store = open(StickerStoreActivity.class,
                new Intent().putExtra("is_sticker_store_cached", true));
        GridView grid = store.findViewById(R.id.grid_sticker);
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        // Four tabs are the all tab plus the three categories, built from the cached list just as
        // from the server's; five cells are the whole list.
        waitFor(() -> tabs.getChildCount() == 4 && grid.getAdapter().getCount() == 5);
        assertEquals("Gold Star=Use Palm=Get Plane=Get Heart=Use Sunny=Get", cells(grid));
    }

    @Test
    public void aCachedListThatIsNotJsonGivesWayToTheServers() throws IOException {
        signIn(AMELIA);
        File cache = new File(MyApplication.app.getExternalCacheDir(), "request/stickerstore.txt");
        // The request folder may not exist yet on a fresh run, so it is made before the write.
        cache.getParentFile().mkdirs();
        // Replaces the cached list with text that is not JSON.
        Files.write(cache.toPath(), "not json".getBytes("UTF-8"));
        StickerStoreActivity store = open(StickerStoreActivity.class,
                new Intent().putExtra("is_sticker_store_cached", true));
        GridView grid = store.findViewById(R.id.grid_sticker);
        // The server is still running here, so the grid fills with its five stickers once the
        // cached text cannot be used.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        assertEquals("Gold Star=Use Palm=Get Plane=Get Heart=Use Sunny=Get", cells(grid));
    }
}
