/*
 * Exercises the settings screen and other secondary screens end to end under Robolectric. Each
 * test signs in or builds the screen it needs, taps views, and reads back through Robolectric's
 * shadows what was started, shown, broadcast or scheduled. A few helpers carry the shared steps:
 * settings() signs in and opens a fresh settings screen, shownCacheSize turns the displayed size
 * back into bytes, logoutConfirm opens the logout confirmation, and listed reads the feedback
 * list. UnlockEvents collects EventBus posts from the unlock screen. NoExit turns the crash
 * handler's System.exit into an exception, so the restart it schedules can be inspected
 * afterwards.
 */
package com.norsavik.tagg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.FeedbackMsgBean;
import com.norsavik.tagg.ui.DrawerPageActivity;
import com.norsavik.tagg.ui.FeedbackActivity;
import com.norsavik.tagg.ui.MainActivity;
import com.norsavik.tagg.ui.MainActivity.HOME_PAGE;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.PremumActivity;
import com.norsavik.tagg.ui.SettingsActivity;
import com.norsavik.tagg.ui.TalentWallActivity;
import com.norsavik.tagg.ui.UnlockFilterActivity;
import com.norsavik.tagg.ui.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParsePush;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings, feedback, web pages, notifications, premium and unlock screens, crash restart. */
public class SettingsTest extends TaggTest {

    /**
     * Each call signs the user in and builds a new settings screen, which is how the cache test
     * gets the size measured a second time.
     */
    private SettingsActivity settings() {
        signIn(AMELIA);
        return build(SettingsActivity.class, new Intent());
    }

    @Test
    public void settingsOpensPagesRatingAndMail() {
        SettingsActivity settings = settings();
        int[] rows = {R.id.about, R.id.privacy, R.id.terms};
        String[] titles = {"About", "Policy", "Terms"};
        // The two arrays run in parallel: the row that is tapped and the title its web page must
        // show.
        for (int i = 0; i < 3; i++) {
            tap(settings.findViewById(rows[i]));
            Intent page = nextStarted();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            Activity web = build(WebViewActivity.class, page);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_back_title_name)).getText().toString());
            // The web page loads exactly the URL it was given in the webview_url extra.
            assertEquals(page.getStringExtra("webview_url"),
                    shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
        tap(settings.findViewById(R.id.rate));
        assertEquals("market://details?id=com.norsavik.tagg", nextStarted().getDataString());
        tap(settings.findViewById(R.id.feedback));
        // The started intent carries the mail intent under EXTRA_INTENT, the way a chooser intent
        // does, so the mailto address is read from the inner intent.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@company.example", mail.getDataString());
    }

    /** The size shown, in bytes, once the screen has measured it. */
    private long shownCacheSize(SettingsActivity settings) {
        TextView num = settings.findViewById(R.id.tv_cache_num);
        // The size is filled in only after the screen measures it, so the test waits for a number
        // followed by one unit letter out of B, K, M or G.
        waitFor(() -> num.getText().toString().matches("[\\d.]+[BKMG]"));
        String s = num.getText().toString();
        double value = Double.parseDouble(s.substring(0, s.length() - 1));
        // The unit's position in "BKMG" is the power of 1024. For example, "2.5M" gives 2.5 ×
        // 1024², which is 2621440 bytes, and "512B" gives 512.
        return (long) (value * Math.pow(1024, "BKMG".indexOf(s.charAt(s.length() - 1))));
    }

    @Test
    public void clearingTheCacheLowersItsSize() throws Exception {
        // the image loader is set up once per process: set it up again on this test's folders
        ImageLoader.getInstance().destroy();
        InitManager.getInstance().initImageLoader();
        // A 2 MiB file is written straight into the image loader's disk cache folder, so the
        // screen has at least that much to report.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached-image");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        long before = shownCacheSize(settings());
        // The check is "at least" rather than "equal" because the cache may already hold other
        // files.
        assertTrue(before >= 2 * 1024 * 1024);

        // The later check only needs the size to drop by more than 1 MiB. Removing the 2 MiB file
        // gives that drop, and the margin leaves room for other cached files that stay.
        tap(settings().findViewById(R.id.clear));
        // Clearing deletes the file itself, not just the number on screen.
        assertFalse(cached.exists());
        // measured again by a new settings screen
        assertTrue(shownCacheSize(settings()) < before - 1024 * 1024);
    }

    private Activity logoutConfirm(SettingsActivity settings) {
        // The user's push channel is added first, so the logout tests can see whether confirming
        // removes it and cancelling keeps it.
        ParsePush.channels.add("user_" + AMELIA);
        tap(settings.findViewById(R.id.logout));
        Intent confirm = nextStarted();
        // Logout does not act at once: it opens DrawerPageActivity with function_type LOG_OUT,
        // whose buttons confirm or cancel.
        assertEquals("LOG_OUT", confirm.getStringExtra("function_type"));
        return build(DrawerPageActivity.class, confirm);
    }

    @Test
    public void logoutConfirmedGoesBackToIntro() {
        SettingsActivity settings = settings();
        // The home screen is also built, so the test can check that confirming the logout finishes
        // it as well as settings.
        MainActivity home = build(MainActivity.class, new Intent());
        // the home screen below has its profile in before the user goes on to log out
        TextView nick = home.findViewById(R.id.user_profile_nick);
        waitFor(() -> nick.getText().length() > 0);
        tap(logoutConfirm(settings).findViewById(R.id.tv_function));
        // Confirming starts the intro, drops the push channel, empties the saved userid
        // preference, clears the saved user id and finishes both screens.
        assertEquals(".ui.IntroActivity", nextStarted().getComponent().getShortClassName());
        assertFalse(ParsePush.channels.contains("user_" + AMELIA));
        assertEquals("", InitManager.getInstance().getStringPref("userid"));
        assertNull(MyApplication.app.getSavedUserId());
        assertTrue(settings.isFinishing() && home.isFinishing());
    }

    @Test
    public void logoutCancelledKeepsTheUser() {
        SettingsActivity settings = settings();
        Activity confirm = logoutConfirm(settings);
        tap(confirm.findViewById(R.id.tv_cancel));
        // Cancelling only closes the confirmation: nothing is started, the channel and saved user
        // stay, and settings remains open.
        waitFor(confirm::isFinishing);
        assertNull(shadowOf(MyApplication.app).getNextStartedActivity());
        assertTrue(ParsePush.channels.contains("user_" + AMELIA));
        assertEquals(AMELIA, InitManager.getInstance().getStringPref("userid"));
        assertFalse(settings.isFinishing());
    }

    /**
     * Reads the message content of each feedback item in adapter order; with no items, the result
     * is an empty list.
     */
    private static List<String> listed(Activity feedback) {
        ListView list = feedback.findViewById(R.id.lv_feedback);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((FeedbackMsgBean) list.getAdapter().getItem(i)).getMessage().getContent());
        }
        return out;
    }

    @Test
    public void feedbackSentIsListedBackFromTheServer() {
        signIn(BRUNO);
        // A controller is kept for each feedback screen so both can be destroyed at the end of the
        // test.
        ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) feedback.get().findViewById(R.id.et_input_feedback)).setText("Please add dark mode");
        tap(feedback.get().findViewById(R.id.bt_publish_feedback));
        waitFor(() -> listed(feedback.get()).contains("Please add dark mode"));

        // A new screen opened after the post must also show the message, so the message is loaded
        // from the server and not only held by the first screen.
        ActivityController<FeedbackActivity> reopened = Robolectric.buildActivity(FeedbackActivity.class).setup();
        waitFor(() -> listed(reopened.get()).contains("Please add dark mode"));
        feedback.destroy();
        reopened.destroy();
    }

    @Test
    public void talentWallUserLinkOpensThatProfile() throws Exception {
        String url = "http://" + Constants.appRootPath + "/html/talents";
        Activity wall = build(TalentWallActivity.class,
                new Intent().putExtra("webview_url", url).putExtra("title_type", "Talents"));
        WebView web = wall.findViewById(R.id.wv_talent_wall);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the browser's part: read the page and follow its first user link
        String html;
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one token.
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("tagg://users/(\\w+)").matcher(html);
        assertTrue(link.find());
        // A true return means the app handles the link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group()));
        Intent profile = nextStarted();
        assertEquals(".ui.UserProfileActivity", profile.getComponent().getShortClassName());
        assertEquals(link.group(1), profile.getStringExtra("uid"));
    }

    @Test
    public void pushIntentSetsTheNewsDot() {
        signIn(AMELIA);
        MainActivity main = build(MainActivity.class, new Intent());
        View feedDot = main.findViewById(R.id.iv_home_feed_msg);
        View friendDot = main.findViewById(R.id.iv_news_friend_dot);
        ListView news = main.findViewById(R.id.lv_news);
        waitFor(() -> news.getAdapter() != null);
        // the server's unread news reach the feed's dot
        assertTrue(feedDot.isShown() && ((ImageView) feedDot).getDrawable() != null);
        // reading the friend messages clears their dot
        StartUpTest.swipeTo(main, HOME_PAGE.NEWS);
        // Opening the friend messages starts FollowActivity and hides the friend dot, so the push
        // below has a hidden dot to bring back.
        tap(main.findViewById(R.id.rlayout_news_friend));
        assertEquals(".ui.FollowActivity", nextStarted().getComponent().getShortClassName());
        assertEquals(View.GONE, friendDot.getVisibility());

        // The push payload is JSON in the com.parse.Data extra. A jump of type friend must show
        // the friend dot again, while the feed dot stays visible.
        MyApplication.app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"jump\":{\"type\":\"friend\",\"value\":\"" + BRUNO + "\"}}"));
        waitFor(() -> friendDot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, feedDot.getVisibility());
    }

    @Test
    public void pushWithoutJumpStillAnnouncesNewMessages() {
        // A payload with no jump still makes the app broadcast broad_cast_new_message.
        MyApplication.app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", "{}"));
        waitFor(() -> true);
        List<Intent> sent = shadowOf(MyApplication.app).getBroadcastIntents();
        // The last recorded broadcast is the one checked, since the list also holds the push
        // broadcast sent just before it.
        assertEquals("broad_cast_new_message", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void uploadNotificationIsShownThenCancelled() {
        NotificationManager notifications = (NotificationManager) MyApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is counted at once; the test then waits for it to go away without
        // cancelling it itself.
        TaggerNotiMgr.getInstance().showNotification("Tagg", "Uploading", true);
        assertEquals(1, shadowOf(notifications).size());
        waitFor(() -> shadowOf(notifications).size() == 0);
    }

    @Test
    public void premiumUpgradeAnswersUnpaid() {
        // the host's part: a billing service to bind to (the stand-in answers every product unavailable)
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Binding to the billing intent is answered with a plain Binder under the given component,
        // so the screen finds a service to connect to.
        shadowOf(MyApplication.app).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "BillingService"), new Binder());
        // as on a phone, unbinding does not call onServiceDisconnected (Robolectric's default does,
        // and the tap's query thread, if it ran after the close, would find no service)
        shadowOf(MyApplication.app).setUnbindServiceCallsOnServiceDisconnected(false);
        ActivityController<PremumActivity> premium =
                Robolectric.buildActivity(PremumActivity.class).setup();
        tap(premium.get().findViewById(R.id.premum_upgrade));
        waitFor(() -> true);
        // The unpaid answer starts nothing and leaves the premium screen open.
        assertNull(shadowOf(MyApplication.app).getNextStartedActivity());
        assertFalse(premium.get().isFinishing());
        premium.destroy();
        // it had the billing service connected, and lets it go
        assertEquals(1, shadowOf(MyApplication.app).getUnboundServiceConnections().size());
    }

    /** Receives what UnlockFilterActivity posts. */
    public static class UnlockEvents {
        public final List<Object> got = new ArrayList<>();

        public void onEvent(EventBusMessage.UNLOCK_FILTER_STATE state) {
            got.add(state);
        }
    }

    @Test
    public void unlockFilterByRatingCountsAsUnlocked() {
        UnlockEvents events = new UnlockEvents();
        // The receiver is registered before the screen is built, so no post is missed. It is
        // unregistered in finally, so a failed assertion does not leave it on the default bus for
        // later tests.
        EventBus.getDefault().register(events);
        try {
            Activity unlock = build(UnlockFilterActivity.class, new Intent().putExtra("filter_unlock_type", "RATE_US"));
            tap(unlock.findViewById(R.id.layout_unlock_button_container));
            Intent market = nextStarted();
            assertEquals("market://details?id=com.norsavik.tagg", market.getDataString());
            // Rating counts as success as soon as the market page opens, and the unlock screen
            // closes.
            assertEquals(EventBusMessage.UNLOCK_FILTER_STATE.SUCCESS, events.got.get(0));
            assertTrue(unlock.isFinishing());

            // sharing needs Instagram, which is not installed: the page stays, nothing unlocks
            Activity share = build(UnlockFilterActivity.class, new Intent().putExtra("filter_unlock_type", "SHARE_2_INS"));
            tap(share.findViewById(R.id.layout_unlock_button_container));
            waitFor(() -> MyApplication.app.getString(R.string.instagram_client_inavailable)
                    .equals(ShadowToast.getTextOfLatestToast()));
            // There is still only one event, because the share attempt posted nothing.
            assertEquals(1, events.got.size());
            assertFalse(share.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Stops System.exit, so that the crash handler's exit does not end the test JVM. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionSchedulesTheRestart() {
        // The app installs its own default handler, and the test calls it directly rather than
        // crashing a thread.
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof ExcepHandler);
        // The time is taken before the crash, so the restart time can be compared against it.
        long now = System.currentTimeMillis();
        // The manager is set only around the call and removed in finally, so the rest of the run
        // can exit normally.
        System.setSecurityManager(new NoExit());
        try {
            installed.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            // Reaching this line would mean the handler returned without trying to exit.
            throw new AssertionError("did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) MyApplication.app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, restart.getType());
        // The restart is scheduled at least one second after the crash, as a wall-clock alarm that
        // starts SplashActivity as an activity, and the process is marked killed.
        assertTrue(restart.getTriggerAtMs() >= now + 1000);
        Intent splash = shadowOf(restart.operation).getSavedIntent();
        assertEquals("com.norsavik.tagg.ui.SplashActivity", splash.getComponent().getClassName());
        assertTrue(shadowOf(restart.operation).isActivityIntent());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
