/*
 * Robolectric tests that drive the discover page, tag search, brand categories, lists and pages,
 * and event screens against the server replacement's seed, checking what each list shows and which
 * activity and extras each tap starts. Static helpers reach the adapter a ListView wraps for its
 * headers, bind rows off screen, or scroll to rows that are really laid out so taps land on them.
 * Each test signs in, opens screens with build, waits for asynchronous answers with waitFor and
 * reads the started intent with nextStarted; the counts, names and orders asserted come from the
 * seed.
 */
package com.norsavik.tagg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.camera.CameraActivity;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.logic.HomeLogic;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.DisTag;
import com.norsavik.tagg.model.LabelBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.SearchedTagBean;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.BrandListActivity;
import com.norsavik.tagg.ui.BrandPreviewActivity;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.EventListActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SearchActivity;
import com.norsavik.tagg.ui.StickerActivity;
import com.norsavik.tagg.ui.StickerUsersActivity;
import com.norsavik.tagg.ui.TagActivity;
import com.norsavik.tagg.ui.TalentWallActivity;
import com.norsavik.tagg.ui.fragment.home.DiscoverFragment;
import com.norsavik.tagg.ui.widget.FavoriteButton;
import com.norsavik.tagg.ui.widget.LoopViewPager;
import com.norsavik.tagg.ui.widget.MyLetterListView;
import com.norsavik.tagg.ui.widget.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Discover, tag search, brands and events, against the server replacement's seed. */
public class DiscoverTest extends TaggTest {

    /**
     * The list must have header or footer views, since only then does getAdapter return a
     * HeaderViewListAdapter; otherwise the cast fails.
     */
    static BaseAdapter data(ListView list) {
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Binds a fresh, unattached row with no convertView; the position counts data rows only, and
     * binding can have the adapter's side effects, such as asking for the next page.
     */
    static View row(ListView list, int i) {
        return data(list).getView(i, null, list);
    }

    /**
     * The list's own row at a position (its headers counted), as it is on screen; the list is
     * scrolled to it first if it is not on screen.
     */
    static View shownRow(AbsListView list, int position) {
        // Positions here count the list's header views, unlike in row.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children are indexed from the first visible position, e.g. with row 3 at the top,
        // position 5 is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " of " + list.getResources().getResourceEntryName(list.getId()) + " ("
                + list.getWidth() + "x" + list.getHeight() + ") is not on screen", row);
        return row;
    }

    <T extends Activity> T open(Class<T> c, Intent i) {
        return build(c, i);
    }

    /** Moments a PostGridAdapter list shows (three a row), counted from its bound cells. */
    static int gridCells(ListView list) {
        // Counts a cell when the parent of its image view is visible, so a last row holding one
        // moment adds one, e.g. rows of three and one give 4.
        int n = 0;
        for (int r = 0; r < data(list).getCount(); r++) {
            View row = row(list, r);
            for (int id : new int[] {R.id.iv_post_1, R.id.iv_post_2, R.id.iv_post_3}) {
                if (((View) row.findViewById(id).getParent()).getVisibility() == View.VISIBLE) n++;
            }
        }
        return n;
    }

    @Test
    public void discoverShowsAdsAndTagsAndEachKindOpensItsPage() {
        signIn(AMELIA);
        // The discover page lives in the main screen's pager, so the fragment is found among the
        // activity's fragments after swiping to it.
        MainActivity main = build(MainActivity.class, new Intent());
        StartUpTest.swipeTo(main, HOME_PAGE.DISCOVER);
        DiscoverFragment dis = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) dis = (DiscoverFragment) f;
        }
        View root = dis.getView();
        ListView list = root.findViewById(R.id.home_dis_list);
        LoopViewPager ads = root.findViewById(R.id.dis_header_viewpager);
        // an ad page for each of the three events and one for the talent wall
        waitFor(() -> ads.getAdapter() != null && data(list).getCount() > 0);
        assertEquals(4, ads.getAdapter().getCount());
        // Drains the activities started during setup so the next nextStarted returns the intent of
        // the tap below.
        while (shadowOf(MyApplication.app).getNextStartedActivity() != null) {
        }
        // the first page is the newest event's; a tap opens its web page
        tap(ads.getChildAt(0));
        Intent ad = nextStarted();
        // The ad carries the event's title in the title_type extra.
        assertEquals(TalentWallActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("Home Chef Week", ad.getStringExtra("title_type"));

        Set<Integer> kinds = new HashSet<>();
        int withMoments = -1;
        for (int i = 0; i < data(list).getCount(); i++) {
            DisTag tag = (DisTag) data(list).getItem(i);
            View r = row(list, i);
            assertEquals(tag.getTag(), ((TextView) r.findViewById(R.id.discovery_tag_item_name)).getText().toString());
            // The header count is added because shownRow takes list positions while the loop index
            // counts data rows.
            tap(shownRow(list, list.getHeaderViewsCount() + i).findViewById(R.id.discovery_tag_item_info_linear));
            Intent page = nextStarted();
            kinds.add(tag.getType());
            // Remembers a row with at least two moments for the thumbnail check below; the seed
            // must contain one, or getItem(-1) fails there.
            if (tag.getMoment_arr().size() > 1) withMoments = i;
            // Types 4, 5 and 6 open the brand, sticker and event pages with the id in bid, sid or
            // eid; any other type, here 3, opens TagActivity with the Tag as a serializable extra.
            switch (tag.getType()) {
                case 4: assertPage(page, BrandActivity.class, "bid", tag.getOid()); break;
                case 5: assertPage(page, StickerActivity.class, "sid", tag.getOid()); break;
                case 6: assertPage(page, EventActivity.class, "eid", tag.getOid()); break;
                default:
                    assertEquals(TagActivity.class.getName(), page.getComponent().getClassName());
                    assertEquals(tag.getOid(), ((Tag) page.getSerializableExtra("tag")).getId());
            }
        }
        assertEquals(Set.of(3, 4, 5, 6), kinds);
        // a thumbnail opens the feed at that moment
        DisTag first = (DisTag) data(list).getItem(withMoments);
        // The second thumbnail, so the feed is expected to open at index 1 of the tag's moments.
        tap(shownRow(list, list.getHeaderViewsCount() + withMoments).findViewById(R.id.discovery_tag_item_img_2));
        assertEquals(FeedFlowActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The feed's parameters are handed over through the application object, not the intent.
        PostPageParam p = MyApplication.app.postPageParam;
        assertEquals(1, p.getFixPos());
        assertEquals(first.getMoment_arr().get(1).getMid(), p.getMoments().get(p.getFixPos()).getMid());
        assertEquals(first.getOid(), p.getValue());

        // the header's entries, at the top of the list
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(root.findViewById(R.id.explorer_search));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(root.findViewById(R.id.dis_header_activities));
        assertEquals(EventListActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(root.findViewById(R.id.dis_header_brands));
        assertEquals(BrandPreviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void assertPage(Intent page, Class<?> c, String key, String id) {
        assertEquals(c.getName(), page.getComponent().getClassName());
        assertEquals(id, page.getStringExtra(key));
    }

    static void search(SearchActivity screen, String text) {
        EditText edit = screen.findViewById(R.id.search_user_edit);
        edit.setText(text);
        // An Enter key release on the search field starts the search.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFindsTagsAndPagesOn() {
        signIn(AMELIA);
        // 18 seeded tags have an "e"; a post with three new ones takes the results past the
        // server's page of 20
        MomentBean post = new MomentBean();
        post.setUid(AMELIA);
        post.setMedia("moments/extra.jpg");
        ArrayList<LabelBean> labels = new ArrayList<>();
        for (String name : new String[] {"green tea", "beer", "lemon"}) {
            LabelBean l = new LabelBean();
            l.setT(name);
            l.setI(3);
            labels.add(l);
        }
        post.setLabel(labels);
        boolean[] sent = new boolean[1];
        HomeLogic.getInstance().sendMoment(post, new IHttpListener() {
            public void onResult(int id, Response r) { sent[0] = true; }
            public void onLoadingChanged(boolean b) {}
        });
        // Only waits for the callback; the result itself is not checked.
        waitFor(() -> sent[0]);

        SearchActivity screen = open(SearchActivity.class, new Intent());
        RefreshListView list = screen.findViewById(R.id.search_list);
        search(screen, "e");
        // The first page holds the server's 20 results.
        waitFor(() -> data(list).getCount() == 20);
        assertEquals("green tea", ((SearchedTagBean) data(list).getItem(0)).getTag());
        // binding the last row asks for the next page
        row(list, 19);
        // 18 seeded plus 3 new tags gives 21 in all.
        waitFor(() -> data(list).getCount() == 21);
        // Binding the new last row asks for a third page, which brings nothing, so the count stays
        // 21 once loading ends.
        row(list, 20);
        waitFor(() -> !list.isLoadingMoreData());
        assertEquals(21, data(list).getCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 21; i++) {
            String name = ((SearchedTagBean) data(list).getItem(i)).getTag();
            assertTrue(name, name.toLowerCase().contains("e"));
            names.add(name);
        }
        // Twenty-one distinct names show that the second page repeats none of the first.
        assertEquals(21, names.size());
        // a new search after the end of the last one loads its own first page
        search(screen, "lemon");
        waitFor(() -> data(list).getCount() == 1);
        assertEquals("lemon", ((SearchedTagBean) data(list).getItem(0)).getTag());
    }

    @Test
    public void aFoundTagOpensItsPageWithItsMoments() {
        signIn(AMELIA);
        SearchActivity screen = open(SearchActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.search_list);
        search(screen, "coffee");
        waitFor(() -> data(list).getCount() > 0);
        assertEquals(1, data(list).getCount());
        // The only result sits just after the header views.
        tap(shownRow(list, list.getHeaderViewsCount()));
        Intent intent = nextStarted();
        assertEquals(TagActivity.class.getName(), intent.getComponent().getClassName());

        TagActivity page = open(TagActivity.class, intent);
        assertEquals("coffee", ((TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
        ListView moments = page.findViewById(R.id.tag_listview);
        // bruno's and amelia's coffee posts
        waitFor(() -> gridCells(moments) == 2);
        tap(page.findViewById(R.id.tag_cam));
        Intent camera = nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera receives the Tag, so a post made there carries it.
        assertEquals("coffee", ((Tag) camera.getSerializableExtra("tag")).getTag());

        // the opened result heads the search history next time
        SearchActivity again = open(SearchActivity.class, new Intent());
        ListView history = again.findViewById(R.id.search_list);
        // Opened without a search, the list shows the history, with the last opened tag first.
        assertEquals("coffee", ((SearchedTagBean) data(history).getItem(0)).getTag());
    }

    @Test
    public void aBrandCategoryListsBrandsAndSubscribingChangesTheBrandPage() {
        signIn(BRUNO);
        BrandPreviewActivity preview = open(BrandPreviewActivity.class, new Intent());
        ListView kinds = preview.findViewById(R.id.brand_preview_list);
        // The first category row in the seed is Fashion.
        tap(shownRow(kinds, 0));
        Intent intent = nextStarted();
        assertEquals("Fashion", intent.getStringExtra("kind"));

        BrandListActivity brandList = open(BrandListActivity.class, intent);
        ListView brands = brandList.findViewById(R.id.brands_list);
        waitFor(() -> data(brands).getCount() == 2);
        View linen = row(brands, 0), northwind = row(brands, 1);
        assertEquals("Linen & Loom", ((TextView) linen.findViewById(R.id.user_result_item_name)).getText().toString());
        // Each row's hint shows the brand's initial, here L for Linen & Loom.
        assertEquals("L", ((TextView) linen.findViewById(R.id.user_result_item_hint)).getText().toString());
        assertEquals("N", ((TextView) northwind.findViewById(R.id.user_result_item_hint)).getText().toString());
        // Header count plus one taps the second brand, Northwind Apparel.
        tap(shownRow(brands, brands.getHeaderViewsCount() + 1));
        intent = nextStarted();

        BrandActivity brand = open(BrandActivity.class, intent);
        ListView moments = brand.findViewById(R.id.topic_listview);
        TextView subscribers = brand.findViewById(R.id.subscriber_count);
        FavoriteButton subscribe = brand.findViewById(R.id.subscribe_btn);
        TextView name = brand.findViewById(R.id.brand_name);
        // amelia's and chloe's posts; amelia and chloe subscribe, bruno does not yet; the page
        // asks for its subscribers twice, and a late answer would undo the tap's count: all its
        // answers are in before the tap
        waitFor(() -> gridCells(moments) == 2 && subscribe.getText().length() > 0
                && "2".contentEquals(subscribers.getText()) && name.getText().length() > 0 && networkQuiet());
        assertEquals("Northwind Apparel", name.getText().toString());
        assertFalse(subscribe.isSelected());
        LinearLayout faces = brand.findViewById(R.id.subscribers_container);
        // One face per existing subscriber.
        assertEquals(2, faces.getChildCount());

        // the camera posts with the brand attached
        tap(brand.findViewById(R.id.brand_cam));
        assertEquals(CameraActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The brand reaches the camera through the application object.
        assertEquals("Northwind Apparel", MyApplication.app.attachedBrand.getBrend());

        tap(subscribe);
        // The tap selects the button and raises the shown count from 2 to 3.
        waitFor(() -> subscribe.isSelected() && "3".contentEquals(subscribers.getText()));
        // the server keeps it: the page opened again shows bruno subscribed
        BrandActivity again = open(BrandActivity.class, intent);
        FavoriteButton subscribeAgain = again.findViewById(R.id.subscribe_btn);
        TextView subscribersAgain = again.findViewById(R.id.subscriber_count);
        TextView nameAgain = again.findViewById(R.id.brand_name);
        waitFor(() -> subscribeAgain.getText().length() > 0 && "3".contentEquals(subscribersAgain.getText())
                && nameAgain.getText().length() > 0 && networkQuiet());
        assertTrue(subscribeAgain.isSelected());
        tap(subscribeAgain);
        // Tapping again unsubscribes and brings the count back to 2.
        waitFor(() -> !subscribeAgain.isSelected() && "2".contentEquals(subscribersAgain.getText()));
    }

    @Test
    public void theLetterIndexJumpsToTheFirstBrandOfTheLetter() {
        signIn(BRUNO);
        BrandListActivity brandList = open(BrandListActivity.class, new Intent().putExtra("kind", "Tech"));
        ListView brands = brandList.findViewById(R.id.brands_list);
        MyLetterListView letters = brandList.findViewById(R.id.brands_letter_list);
        waitFor(() -> data(brands).getCount() == 2);
        // letters P(ixel Forge) and V(oltline): touch the lower half, then the upper half
        touch(letters, 0.75f);
        // The touch selects the matching brand in the list rather than starting an activity.
        assertEquals("Voltline", ((BrandBean) brands.getSelectedItem()).getBrend());
        touch(letters, 0.25f);
        assertEquals("Pixel Forge", ((BrandBean) brands.getSelectedItem()).getBrend());
    }

    @Test
    public void aBrandListTheServerRefusesIsReported() {
        signIn(BRUNO);
        // Without a kind extra the server answers with the "missing kind" refusal.
        open(BrandListActivity.class, new Intent());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "missing kind".equals(FeedTest.toast()));
        // The loading dialog must be dismissed once the refusal arrives.
        assertFalse(loading.isShowing());
    }

    private static void touch(View v, float fraction) {
        // A press and release at x 5 and at the given fraction of the view's height, then the main
        // looper runs what they posted.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, v.getHeight() * fraction, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, v.getHeight() * fraction, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEventListPagesOnAndAnEventShowsItsMomentsAndTaggers() {
        signIn(AMELIA);
        EventListActivity events = open(EventListActivity.class, new Intent());
        RefreshListView list = events.findViewById(R.id.sticker_list_list);
        // the three seeded events, newest first; asking for the page after them adds none
        waitFor(() -> data(list).getCount() == 3);
        // Asks for the page after the three events by hand.
        list.startLoadMore();
        waitFor(() -> !list.isLoadingMoreData());
        assertEquals(3, data(list).getCount());
        // The oldest of the three, since the list is newest first.
        View lookbook = row(list, 2);
        assertEquals("Summer Lookbook", ((TextView) lookbook.findViewById(R.id.sticker_name)).getText().toString());
        tap(shownRow(list, list.getHeaderViewsCount() + 2).findViewById(R.id.sticker_info_linear));
        Intent intent = nextStarted();

        EventActivity event = open(EventActivity.class, intent);
        ListView moments = event.findViewById(R.id.sticker_listview);
        // posted by chloe and the Tagg team
        waitFor(() -> gridCells(moments) == 2);
        assertEquals("Summer Lookbook", ((TextView) event.findViewById(R.id.sticker_name)).getText().toString());
        // The number of users who posted to the event.
        assertEquals("2", ((TextView) event.findViewById(R.id.sticker_taggers_num)).getText().toString());
        tap(event.findViewById(R.id.sticker_taggers));
        intent = nextStarted();
        assertEquals(StickerUsersActivity.class.getName(), intent.getComponent().getClassName());

        StickerUsersActivity users = open(StickerUsersActivity.class, intent);
        ListView taggers = users.findViewById(R.id.home_love_listview);
        waitFor(() -> data(taggers).getCount() == 2);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) names.add(((UserBean) data(taggers).getItem(i)).getUsername());
        assertEquals(Set.of("chloe", "Tagg Team"), names);
    }

    @Test
    public void anUnknownIdShowsTheServersRefusal() {
        signIn(AMELIA);
        // An id the seed lacks, so the server refuses both of the page's requests.
        BrandActivity brand = open(BrandActivity.class, new Intent().putExtra("bid", "b999"));
        // both of the page's requests are refused; which answer comes last varies
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Checks any shown toast, not the latest, because the order of the two answers varies.
        assertTrue(ShadowToast.showedToast("unknown id b999"));
        assertEquals(0, gridCells(brand.findViewById(R.id.topic_listview)));
        // A refused answer leaves the name empty.
        assertEquals("", ((TextView) brand.findViewById(R.id.brand_name)).getText().toString());

        EventActivity event = open(EventActivity.class, new Intent().putExtra("eid", "e999"));
        // One more toast on top of the brand page's two.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("unknown id e999", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gridCells(event.findViewById(R.id.sticker_listview)));
        RefreshListView moments = event.findViewById(R.id.sticker_listview);
        // The refusal must also clear the list's loading state, or a later pull would not ask
        // again.
        assertFalse(moments.isLoadingMoreData());
        // a later pull asks again
        moments.startRefresh();
        // The refresh sends the request again and its refusal shows a fourth toast.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
    }
}
