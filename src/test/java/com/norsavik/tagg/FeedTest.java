package com.norsavik.tagg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.DirectionalViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.adapter.FeedFlowAdapter;
import com.norsavik.tagg.model.PostPageParam;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.CommentActivity;
import com.norsavik.tagg.ui.CommentsListActivity;
import com.norsavik.tagg.ui.LikesListActivity;
import com.norsavik.tagg.ui.LoveActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.fragment.factory.FeedFlowFragmentFactory.FEED_FLOW_TYPE;
import com.norsavik.tagg.ui.widget.TagView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The feed, post lists, comments and likes. */
public class FeedTest extends TaggTest {

    private static final String NEWEST = "m143";

    /** Universal Image Loader is one per process: start each test with nothing in its memory. */
    @Before
    public void forgetImages() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** A screen the app started, from the intent it started it with. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private Activity home() {
        signIn(AMELIA);
        Activity a = build(MainActivity.class, new Intent());
        waitFor(() -> photoIn(a));
        return a;
    }

    /** Whether the page on screen has its photo in (there is no page before the list's answer). */
    private static boolean photoIn(Activity a) {
        View img = page(a).findViewById(R.id.iv_feed_img);
        return img != null && Boolean.TRUE.equals(img.getTag());
    }

    /** The feed page on screen. */
    private static View page(Activity a) {
        DirectionalViewPager vp = (DirectionalViewPager) a.findViewById(R.id.vp_feed_list);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            if (c.getTop() == vp.getScrollY()) return c;
        }
        return vp;
    }

    /** Draws the window once, as the display does each frame (Robolectric draws nothing itself). */
    static boolean frame(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Drags a finger across v from fromY to toY. */
    private void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private int likes(String mid) {
        return request("getonemoment", p -> p.setMid(mid)).getAsJsonObject("data").get("like_num").getAsInt();
    }

    @Test
    public void feedShowsMomentsWithImagesAndLabels() {
        Activity a = home();
        View page = page(a);
        // the newest moment's photo came from the server through Universal Image Loader
        String url = "http://" + Constants.appRootPath + "/files/seed/moment_m143.jpg";
        assertFalse(MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_feed_img)).getDrawable());
        // its two labels (a brand, a user) are laid over it; the brand's opens the brand page
        ViewGroup box = (ViewGroup) page.findViewById(R.id.flayout_feed_container);
        TagView brand = null;
        int labels = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (!(box.getChildAt(i) instanceof TagView)) continue;
            labels++;
            TagView t = (TagView) box.getChildAt(i);
            if (t.getBindedTag().getForward() == 4) brand = t;
        }
        assertEquals(2, labels);
        tap(brand);
        Intent next = nextStarted();
        assertEquals(BrandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b112", next.getStringExtra("bid"));
        // a single tap on the photo takes its labels off
        int shown = box.getChildCount();
        tap(page.findViewById(R.id.iv_feed_img));
        waitFor(() -> box.getChildCount() == shown - 2);
    }

    /** Drags the feed up by one page and waits for it to settle there. */
    private void nextPage(Activity a) {
        DirectionalViewPager vp = (DirectionalViewPager) a.findViewById(R.id.vp_feed_list);
        int target = vp.getScrollY() / vp.getHeight() + 1;
        drag(a.findViewById(R.id.swipe_refresh_layout), 350, 50);
        waitFor(() -> frame(a) && vp.getScrollY() == target * vp.getHeight());
    }

    private static String likeNum(Activity a) {
        TextView num = (TextView) page(a).findViewById(R.id.tv_feed_like_num);
        return num == null ? "" : num.getText().toString();
    }

    @Test
    public void refreshAndLoadMoreEachFetchAPage() {
        Activity a = home();
        assertEquals("0", likeNum(a));
        signIn(BRUNO);
        request("like", p -> { p.setMid(NEWEST); p.setIsLike("like"); });
        signIn(AMELIA);
        // pulling down on the first page fetches it again
        drag(a.findViewById(R.id.swipe_refresh_layout), 50, 350);
        waitFor(() -> likeNum(a).equals("1"));
        // the last of the ten moments loads the next page: the oldest two
        DirectionalViewPager vp = (DirectionalViewPager) a.findViewById(R.id.vp_feed_list);
        for (int i = 0; i < 9; i++) nextPage(a);
        waitFor(() -> vp.canScrollVertically(1));
        nextPage(a);
        nextPage(a);
        assertFalse(vp.canScrollVertically(1));
        assertEquals("2", likeNum(a));
    }

    @Test
    public void likeAndUnlikeChangeTheCountOnTheServer() {
        Activity a = home();
        View page = page(a);
        TextView num = (TextView) page.findViewById(R.id.tv_feed_like_num);
        assertEquals("0", num.getText().toString());
        tap(page.findViewById(R.id.cb_feed_like));
        // the app's answer must be in before the next tap, which sends from it
        waitFor(() -> likes(NEWEST) == 1 && heldLiked(a));
        assertEquals("1", num.getText().toString());
        tap(page.findViewById(R.id.cb_feed_like));
        waitFor(() -> likes(NEWEST) == 0 && !heldLiked(a));
        assertEquals("0", num.getText().toString());
    }

    /** Whether the app holds the newest moment as liked by you. */
    private static boolean heldLiked(Activity a) {
        try {
            Field adapter = DirectionalViewPager.class.getDeclaredField("mAdapter");
            adapter.setAccessible(true);
            Field feeds = FeedFlowAdapter.class.getDeclaredField("feeds");
            feeds.setAccessible(true);
            List<?> moments = (List<?>) feeds.get(adapter.get(a.findViewById(R.id.vp_feed_list)));
            return ((MomentBean) moments.get(0)).isIslike();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views with id textId in the list's rows (the adapter's items). */
    private static List<String> rows(Activity a, int listId, int textId) {
        ListView list = (ListView) a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The text of the latest toast (the app shows its toasts in a TextView of its own). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    @Test
    public void commentAddedShowsAndDeletedLeaves() {
        Activity home = home();
        tap(page(home).findViewById(R.id.tv_feed_comment_entry));
        CommentActivity c = open(CommentActivity.class, nextStarted());
        EditText input = c.findViewById(R.id.et_input_comment);
        // the list's answer (no comments yet) sets the input's hint; a comment sent before it
        // would come back in that list as well
        waitFor(() -> input.getHint() != null);
        input.setText("Lovely harbour");
        tap(c.findViewById(R.id.bt_publish_comment));
        waitFor(() -> rows(c, R.id.lv_comments, R.id.tv_comment_content).equals(Arrays.asList("Lovely harbour")));
        assertEquals(1, request("getcomments", p -> p.setMid(NEWEST)).getAsJsonArray("data").size());
        // a long press on one's own comment offers to delete it
        ListView list = (ListView) c.findViewById(R.id.lv_comments);
        DiscoverTest.shownRow(list, 0).findViewById(R.id.tv_comment_content).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_moment_quit_ok));
        waitFor(() -> request("getcomments", p -> p.setMid(NEWEST)).getAsJsonArray("data").size() == 0);
        waitFor(() -> rows(c, R.id.lv_comments, R.id.tv_comment_content).isEmpty());
    }

    @Test
    public void likeAndCommentMessageScreensListWhatTheServerHolds() {
        Activity home = home();
        StartUpTest.swipeTo(home, HOME_PAGE.NEWS);
        tap(home.findViewById(R.id.rlayout_news_like));
        LikesListActivity likes = open(LikesListActivity.class, nextStarted());
        // newest first: bruno liked m141, chloe and bruno liked m132
        waitFor(() -> rows(likes, R.id.lv_likes, R.id.tv_liked_desc).size() == 3);
        List<String> rows = rows(likes, R.id.lv_likes, R.id.tv_liked_desc);
        assertTrue(rows.toString(), rows.get(0).startsWith("bruno ") && rows.get(1).startsWith("chloe ")
                && rows.get(2).startsWith("bruno "));
        tap(home.findViewById(R.id.rlayout_news_comment));
        CommentsListActivity comments = open(CommentsListActivity.class, nextStarted());
        waitFor(() -> rows(comments, R.id.lv_comments, R.id.tv_comments_desc).size() == 1);
        assertTrue(rows(comments, R.id.lv_comments, R.id.tv_comments_desc).get(0).contains("commented: Great light!"));
        // the message opens the moment's comments
        ListView list = (ListView) comments.findViewById(R.id.lv_comments);
        tap(DiscoverTest.shownRow(list, list.getHeaderViewsCount()).findViewById(R.id.tv_comments_desc));
        CommentActivity c = open(CommentActivity.class, nextStarted());
        waitFor(() -> rows(c, R.id.lv_comments, R.id.tv_comment_content)
                .equals(Arrays.asList("Great light!", "Thanks, it was a lucky evening.")));
    }

    @Test
    public void loveListsTheLikersOfAMoment() {
        signIn(AMELIA);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LoveActivity.class).putExtra("moment_id", "m132");
        LoveActivity love = build(LoveActivity.class, in);
        waitFor(() -> rows(love, R.id.home_love_listview, R.id.love_nick).equals(Arrays.asList("chloe", "bruno")));
    }

    @Test
    public void aFailedListRequestIsReported() {
        signIn(AMELIA);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("mid", "m999");
        build(CommentActivity.class, in);
        waitFor(() -> "unknown moment m999".equals(toast()));
        server.stop();
        build(CommentActivity.class, in.putExtra("mid", NEWEST));
        waitFor(() -> "Something wrong with your network.".equals(toast()));
    }

    /** Opens FeedFlowActivity as its callers do: the page parameter on the app, the rest as extras. */
    private Activity postList(FEED_FLOW_TYPE type, List<MomentBean> moments, String value, Intent extras) {
        PostPageParam pp = new PostPageParam();
        pp.setType(type.getIndex());
        pp.setMoments(moments);
        pp.setValue(value);
        MyApplication.app.postPageParam = pp;
        return build(FeedFlowActivity.class, extras);
    }

    /** The moments of sticker s126, as its list request gives them. */
    private List<MomentBean> stickerMoments() {
        JsonElement data = request("getstickermoment", p -> p.setSid("s126")).get("data");
        return new Gson().fromJson(data.isJsonArray() ? data : data.getAsJsonObject().get("list"),
                new TypeToken<List<MomentBean>>() {}.getType());
    }

    @Test
    public void aFeedImageThatFailsToLoadOffersAReload() {
        signIn(AMELIA);
        List<MomentBean> moments = stickerMoments();
        moments.get(0).setMedia("http://" + Constants.appRootPath + "/files/seed/missing.jpg");
        Activity a = postList(FEED_FLOW_TYPE.STICKER, moments, "s126", new Intent());
        // the ring gives way to the reload button
        waitFor(() -> page(a).findViewById(R.id.iv_feed_img_reload).isShown()
                && !page(a).findViewById(R.id.probar_feed_loading).isShown());
    }

    @Test
    public void aRefreshThatFindsNoMomentsEmptiesTheList() {
        signIn(AMELIA);
        List<MomentBean> moments = stickerMoments();
        // handed the moments of one sticker, the list of another that no moment carries
        Activity a = postList(FEED_FLOW_TYPE.STICKER, moments, "s129", new Intent());
        waitFor(() -> photoIn(a));
        DirectionalViewPager vp = (DirectionalViewPager) a.findViewById(R.id.vp_feed_list);
        drag(a.findViewById(R.id.swipe_refresh_layout), 50, 350);
        waitFor(() -> frame(a) && vp.getChildCount() == 0);
    }

    @Test
    public void eachPostListOpensOnItsMoments() {
        signIn(AMELIA);
        // a 3D moment calls up the guide over its list, with the guide's art
        Activity video = postList(FEED_FLOW_TYPE.SINGLE_POST, null, null, new Intent().putExtra("mid", "m142"));
        ViewGroup guide = (ViewGroup) video.findViewById(R.id.rlayout_3d_guide_container);
        waitFor(guide::isShown);
        assertNotNull(((ImageView) guide.getChildAt(0)).getDrawable());
        // the five lists that open on the moments their caller hands over (here: the caller's own
        // list request); a pull on the first one fetches the list again through the list's request
        Object[][] lists = {
                {FEED_FLOW_TYPE.STICKER, "s126", "getstickermoment", (Consumer<ActionParams>) p -> p.setSid("s126")},
                {FEED_FLOW_TYPE.USER_FEED, BRUNO, "getprofilemoments", (Consumer<ActionParams>) p -> p.setOtheruid(BRUNO)},
                {FEED_FLOW_TYPE.BRAND, "b106", "getbrendmoment", (Consumer<ActionParams>) p -> p.setBid("b106")},
                {FEED_FLOW_TYPE.TAG, "t119", "tagmoment", (Consumer<ActionParams>) p -> p.setTid("t119")},
                {FEED_FLOW_TYPE.EVENT, "e123", "geteventmoment", (Consumer<ActionParams>) p -> p.setEid("e123")}};
        for (Object[] l : lists) {
            @SuppressWarnings("unchecked")
            JsonObject reply = request((String) l[2], (Consumer<ActionParams>) l[3]);
            JsonElement data = reply.get("data");
            assertNotNull(reply.toString(), data);
            List<MomentBean> moments = new Gson().fromJson(data.isJsonArray() ? data : data.getAsJsonObject().get("list"),
                    new TypeToken<List<MomentBean>>() {}.getType());
            Activity a = postList((FEED_FLOW_TYPE) l[0], moments, (String) l[1], new Intent());
            MomentBean first = moments.get(0);
            waitFor(() -> photoIn(a));
            assertEquals(String.valueOf(first.getLike_num()), likeNum(a));
            request("like", p -> { p.setMid(first.getMid()); p.setIsLike("like"); });
            drag(a.findViewById(R.id.swipe_refresh_layout), 50, 350);
            waitFor(() -> likeNum(a).equals(String.valueOf(first.getLike_num() + 1)));
        }
        // a user's moments with one brand (from the profile's brand list): only m132
        Intent in = new Intent().putExtra("type", 4).putExtra("tname", "Northwind Apparel").putExtra("tid", "b106")
                .putExtra("oid", "b106").putExtra("otheruid", AMELIA);
        Activity a = postList(FEED_FLOW_TYPE.USER_BRAND, null, null, in);
        waitFor(() -> likeNum(a).equals("2"));
        assertFalse(((DirectionalViewPager) a.findViewById(R.id.vp_feed_list)).canScrollVertically(1));
        // the 3D guide stays hidden until a 3D moment calls it up, so one Back closes the list
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // one moment by its id (from a like or comment message)
        Activity one = postList(FEED_FLOW_TYPE.SINGLE_POST, null, null, new Intent().putExtra("mid", "m134"));
        waitFor(() -> likeNum(one).equals("1") && photoIn(one));
    }
}
