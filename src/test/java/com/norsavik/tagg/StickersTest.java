package com.norsavik.tagg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PictureCropActivity;
import com.norsavik.tagg.ui.StickerShareActivity;
import com.norsavik.tagg.ui.StickerStoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 11: the sticker store, unlocking a sticker by sharing it, and a sticker's page. */
public class StickersTest extends TaggTest {

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The grid's cells: sticker name -> its label ("use" or "get"). */
    static String cells(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            StickerBean s = (StickerBean) grid.getAdapter().getItem(i);
            View cell = grid.getAdapter().getView(i, null, grid);
            sb.append(s.getTag()).append('=').append(((TextView) cell.findViewById(R.id.sticker_item_lock)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void theStoreListsStickersByCategoryLockedOrNot() {
        signIn(AMELIA);
        StickerStoreActivity store = open(StickerStoreActivity.class, new Intent());
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        GridView grid = store.findViewById(R.id.grid_sticker);
        waitFor(() -> tabs.getChildCount() == 4 && grid.getAdapter().getCount() == 5);
        System.out.println("ALL " + cells(grid));
        for (int t = 1; t < 4; t++) {
            tabs.getChildAt(t).performClick();
            System.out.println(((TextView) tabs.getChildAt(t)).getText() + ": " + cells(grid));
        }
    }

    /** Opens the store, taps the named sticker of a tab and gives the share screen it asks for. */
    static Intent tapInStore(StickerStoreActivity store, int tab, String name) {
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        GridView grid = store.findViewById(R.id.grid_sticker);
        tabs.getChildAt(tab).performClick();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((StickerBean) grid.getAdapter().getItem(i)).getTag())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return shadowOf(store).getNextStartedActivityForResult().intent;
    }

    StickerStoreActivity openStore() {
        StickerStoreActivity store = open(StickerStoreActivity.class, new Intent());
        RadioGroup tabs = store.findViewById(R.id.sticker_gallery_radioGroup);
        GridView grid = store.findViewById(R.id.grid_sticker);
        waitFor(() -> tabs.getChildCount() == 4 && grid.getAdapter().getCount() == 5);
        return store;
    }

    @Test
    public void sharingALockedStickerUnlocksItAndUsingItReturnsIt() {
        signIn(BRUNO);
        MyApplication.app.cropBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        PictureCropActivity editor = open(PictureCropActivity.class, new Intent());
        StickerStoreActivity store = openStore();
        Intent intent = tapInStore(store, 1, "Sunny");
        waitFor(() -> intent != null);
        StickerShareActivity share = open(StickerShareActivity.class, intent);
        View shareRow = share.findViewById(R.id.sticker_dlg_share_linear);
        View use = share.findViewById(R.id.sticker_dlg_use);
        assertEquals(View.VISIBLE, shareRow.getVisibility());
        assertNotEquals(View.VISIBLE, use.getVisibility());

        share.findViewById(R.id.sticker_dlg_share_twitter).performClick();
        waitFor(() -> use.getVisibility() == View.VISIBLE);
        assertEquals("3 left", ((TextView) share.findViewById(R.id.sticker_dlg_left)).getText().toString());
        // the server has it unlocked: the store opened again shows it usable
        GridView grid = openStore().findViewById(R.id.grid_sticker);
        waitFor(() -> cells(grid).contains("Sunny=Use"));

        use.performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        StickerBean saved = null;
        for (Object o : Ioc.getIoc().getDb().findAll(Selector.from(StickerBean.class))) {
            if ("Sunny".equals(((StickerBean) o).getTag())) saved = (StickerBean) o;
        }
        assertEquals(2, saved.getMy_num());
        assertTrue(saved.isMy());
        // the edit screen gets the sticker
        waitFor(() -> stickerOf(editor) != null);
        assertEquals("Sunny", stickerOf(editor).getTag());
        assertEquals(2, stickerOf(editor).getMy_num());
    }

    static StickerBean stickerOf(PictureCropActivity editor) {
        return null;
    }
}
