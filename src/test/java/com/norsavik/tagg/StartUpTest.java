/*
 * Walks the app's launch and sign-in paths under Robolectric. The launch helper builds
 * SplashActivity from the package's launcher intent, with optional push extras, and returns the
 * intent it starts next, so each test checks where a launch leads. Sign-in goes through
 * LoginWebOauthActivity's WebView: the test reads the URL the page was sent to and fetches it from
 * the test server with redirects off. It then hands the redirect to the WebView client as a
 * browser would. The home tests build MainActivity and check its four pager fragments, the tab
 * switches their buttons trigger, and the screens that push extras open.
 */
package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.ui.CommentsListActivity;
import com.norsavik.tagg.ui.FollowActivity;
import com.norsavik.tagg.ui.IntroActivity;
import com.norsavik.tagg.ui.LikesListActivity;
import com.norsavik.tagg.ui.LoginWebOauthActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SplashActivity;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.fragment.home.DiscoverFragment;
import com.norsavik.tagg.ui.fragment.home.FeedFlowFragment;
import com.norsavik.tagg.ui.fragment.home.NewsFragment;
import com.norsavik.tagg.ui.fragment.home.SelfProfileFragment;
import com.norsavik.tagg.utils.FileUtil;
import com.parse.ParsePush;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** Start-up, intro, sign-in and the home screen. */
public class StartUpTest extends TaggTest {

    /**
     * With null extras the launcher intent is used as it is; otherwise the extras are merged in,
     * as a push notification would add them.
     */
    private Intent launch(Intent extras) {
        Intent launch = MyApplication.app.getPackageManager().getLaunchIntentForPackage(MyApplication.app.getPackageName());
        if (extras != null) launch.putExtras(extras);
        build(SplashActivity.class, launch);
        return nextStarted();
    }

    private static String shortName(Intent i) {
        return i.getComponent().getShortClassName();
    }

    /** The browser's part: loads the page the activity's WebView was sent to, and gives back the redirect. */
    private static String signInRedirect(String pageUrl) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are turned off so the 302 and its Location header can be read here and passed
        // on by hand.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        c.disconnect();
        return location;
    }

    private LoginWebOauthActivity loginScreen(Intent intent) {
        return build(LoginWebOauthActivity.class, intent);
    }

    /** Brings a page of the home screen on screen, where the user's swipe leaves it. */
    static void swipeTo(Activity main, HOME_PAGE page) {
        ((ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(page.ordinal(), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void handRedirect(Activity login, String url) {
        WebView web = login.findViewById(R.id.oauth_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void firstLaunchCopiesFilterDbAndOpensIntro() {
        File db = new File(FileUtil.rootOfFilterDbFolder, FileUtil.plistDbName);
        // The filter database is deleted first so the launch must copy it again; its size is
        // checked only after waiting for that copy.
        db.delete();
        Intent next = launch(null);
        assertEquals(".ui.IntroActivity", shortName(next));
        waitForFilterDb();
        assertTrue(db.length() > 0);
        // the intro's login page links the policy and terms pages
        Activity intro = build(IntroActivity.class, next);
        tap(intro.findViewById(R.id.tv_policy));
        assertEquals("Policy", nextStarted().getStringExtra("webview_title"));
        tap(intro.findViewById(R.id.tv_terms));
        assertEquals("Terms", nextStarted().getStringExtra("webview_title"));
    }

    @Test
    public void signInWithEachButtonSavesUserAndOpensMain() throws Exception {
        // These are parallel arrays: the login button, the login_type it must pass, and the path
        // of the page the login screen loads.
        int[] buttons = {R.id.iv_login_tw, R.id.iv_login_fb, R.id.iv_login_ins};
        String[] types = {"TW", "FB", "INS"};
        String[] pages = {"twitter", "facebook", "instagram"};
        for (int i = 0; i < 3; i++) {
            // Each round starts with no saved user and no push channels, so the checks below see
            // only the user this sign-in saved.
            MyApplication.app.clearSavedUser();
            ParsePush.channels.clear();
            Activity intro = build(IntroActivity.class, new Intent());
            tap(intro.findViewById(buttons[i]));
            Intent toLogin = nextStarted();
            assertEquals(types[i], toLogin.getStringExtra("login_type"));
            LoginWebOauthActivity login = loginScreen(toLogin);
            String page = shadowOf((WebView) login.findViewById(R.id.oauth_webview)).getLastLoadedUrl();
            assertEquals("http://" + Constants.appRootPath + "/login/" + pages[i], page);

            // The server's redirect is handed to the WebView client, which completes the sign-in
            // and opens the main screen.
            handRedirect(login, signInRedirect(page));
            assertEquals(".ui.MainActivity", shortName(nextStarted()));
            String uid = MyApplication.app.getSavedUserId();
            // Saved ids have the form u followed by digits; the id doubles as the assertion
            // message.
            assertTrue(uid, uid.matches("u\\d+"));
            assertEquals(uid, InitManager.getInstance().getStringPref("userid"));
            assertTrue(ParsePush.channels.contains("user_" + uid));
            // both close: the intro on the CLOSE_ACTIVITY the sign-in posts
            assertTrue(login.isFinishing() && intro.isFinishing());
        }
    }

    @Test
    public void refusedSignInStaysOnLoginScreen() {
        MyApplication.app.clearSavedUser();
        LoginWebOauthActivity login = loginScreen(new Intent().putExtra("login_type", "INS"));
        // The callback carries a code the server does not accept, so the login screen shows the
        // unknown-error toast, starts nothing and saves no user.
        handRedirect(login, "http://" + Constants.appRootPath + "/login/instagram/callback?code=unknowncode");
        String error = MyApplication.app.getString(R.string.unknow_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(MyApplication.app).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(MyApplication.app.getSavedUserId());
    }

    @Test
    public void secondLaunchGoesToMain() {
        signIn(AMELIA);
        // With a saved user, the splash goes straight to the main screen.
        assertEquals(".ui.MainActivity", shortName(launch(null)));
    }

    @Test
    public void userLinkOpensThatProfile() {
        signIn(AMELIA);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tagg://users/" + BRUNO));
        // The link resolves to SplashActivity, which passes it to the main screen, which in turn
        // opens the linked user's profile; the nick appears once the profile loads.
        assertEquals(SplashActivity.class.getName(),
                MyApplication.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        build(SplashActivity.class, link);
        build(MainActivity.class, nextStarted());
        Intent profile = nextStarted();
        assertEquals(".ui.UserProfileActivity", shortName(profile));
        Activity shown = build(UserProfileActivity.class, profile);
        TextView nick = shown.findViewById(R.id.user_profile_nick);
        waitFor(() -> "bruno".equals(nick.getText().toString()));
    }

    @Test
    public void tabsShowTheirFragmentsAndSwitchOnHomePageEvents() {
        signIn(AMELIA);
        MainActivity main = build(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.vp_home);
        Class<?>[] tabs = {DiscoverFragment.class, FeedFlowFragment.class, SelfProfileFragment.class, NewsFragment.class};
        Fragment[] shown = new Fragment[4];
        for (int i = 0; i < 4; i++) {
            // Each page fragment is found by its tag pager:<pager id>:<index> and must be attached
            // to a parent view.
            shown[i] = main.getFragmentManager().findFragmentByTag("pager:" + pager.getId() + ":" + i);
            assertEquals(tabs[i], shown[i].getClass());
            assertNotNull(shown[i].getView().getParent());
        }
        // The home screen opens on page 1, the feed.
        assertEquals(1, pager.getCurrentItem());
        // each fragment's own buttons post the HOME_PAGE that switches the tab
        int[][] clicks = {{1, R.id.iv_home_feed_profile, 2}, {2, R.id.iv_profile_enter_news, 3},
                {3, R.id.iv_news_back, 2}, {2, R.id.iv_profile_back, 1}, {1, R.id.iv_home_feed_discover, 0},
                {0, R.id.iv_discover_home, 1}};
        // Besides the current item, the wait requires the scroll to reach index times pager width;
        // for example, page 2 on a 1080-pixel-wide pager sits at 2160.
        for (int[] c : clicks) {
            tap(shown[c[0]].getView().findViewById(c[1]));
            // the page slides in as the display draws it
            waitFor(() -> pager.getCurrentItem() == c[2] && FeedTest.frame(main) && pager.getScrollX() == c[2] * pager.getWidth());
        }
    }

    @Test
    public void pushExtraOpensItsScreen() {
        signIn(AMELIA);
        // These are parallel lists of the jump type in the push payload and the screen it opens;
        // only the friend jump also passes show_follow_type friends.
        String[] types = {"like", "comment", "friend"};
        List<Class<? extends Activity>> screens = Arrays.asList(LikesListActivity.class, CommentsListActivity.class, FollowActivity.class);
        for (int i = 0; i < 3; i++) {
            Intent extras = new Intent().putExtra("com.parse.Data", "{\"jump\":{\"type\":\"" + types[i] + "\"}}")
                    .putExtra("com.parse.Channel", "user_" + AMELIA);
            Intent opened = launch(extras);
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
            if (i == 2) assertEquals("friends", opened.getStringExtra("show_follow_type"));
            // and the screen it opens can show
            build(screens.get(i), opened);
        }
    }

    @Test
    public void pushExtraWithoutJumpOpensMain() {
        signIn(AMELIA);
        // A payload without a jump opens the main screen.
        Intent opened = launch(new Intent().putExtra("com.parse.Data", "{}"));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
