package com.norsavik.tagg;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.DirectionalViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.widget.TagView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** Issue 9: the feed, post lists, comments and likes. */
public class FeedTest extends TaggTest {

    private static final String NEWEST = "m143";

    private Activity home() {
        signIn(AMELIA);
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Boolean.TRUE.equals(page(a).findViewById(R.id.iv_feed_img).getTag()));
        return a;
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
    private static boolean frame(Activity a) {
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

    /** Sends one request through the app's network layer and returns the reply's data. */
    private JsonObject request(String action, Consumer<ActionParams> fill) {
        String[] out = new String[1];
        ActionParams p = new ActionParams();
        p.setAction(action);
        fill.accept(p);
        p.setCallback(new ActionCallbackListener<String>() {
            @Override public void onSuccess(String data) { out[0] = data; }
            @Override public void onFailure(String code, String msg) { out[0] = "{\"failed\":\"" + code + "\"}"; }
        });
        MyApplication.app.getRestApi().doPost(p);
        waitFor(() -> out[0] != null);
        return new JsonParser().parse(out[0]).getAsJsonObject();
    }

    private int likes(String mid) {
        return request("getonemoment", p -> p.setMid(mid)).getAsJsonObject("data").get("like_num").getAsInt();
    }

    @Test
    public void feedShowsMomentsWithImagesAndLabels() {
        Activity a = home();
        View page = page(a);
        // the newest moment's photo came from the server through Universal Image Loader
        assertNotNull(ImageLoader.getInstance().getDiskCache().get("http://localhost:18765/files/seed/moment_m143.jpg"));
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
        brand.performClick();
        Intent next = nextStarted();
        assertEquals(BrandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b112", next.getStringExtra("bid"));
    }

    /** Drags the feed up by one page and waits for it to settle there. */
    private void nextPage(Activity a) {
        DirectionalViewPager vp = (DirectionalViewPager) a.findViewById(R.id.vp_feed_list);
        int target = vp.getScrollY() / vp.getHeight() + 1;
        drag(a.findViewById(R.id.swipe_refresh_layout), 350, 50);
        waitFor(() -> frame(a) && vp.getScrollY() == target * vp.getHeight());
    }

    private static String likeNum(Activity a) {
        return ((TextView) page(a).findViewById(R.id.tv_feed_like_num)).getText().toString();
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
        page.findViewById(R.id.cb_feed_like).performClick();
        waitFor(() -> likes(NEWEST) == 1);
        assertEquals("1", num.getText().toString());
        page.findViewById(R.id.cb_feed_like).performClick();
        waitFor(() -> likes(NEWEST) == 0);
        assertEquals("0", num.getText().toString());
    }
}
