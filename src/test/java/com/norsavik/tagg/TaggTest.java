package com.norsavik.tagg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.loopj.android.http.AsyncHttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.http.HttpManager;
import com.norsavik.tagg.restapi.net.HttpEngine;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.FileUtil;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.TaggServer;

/**
 * Base of the tests: each test gets a fresh server replacement where the app's server setting
 * points, and helpers to let the main looper and the network threads run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TaggTest {

    /** Seeded users of the server replacement, in the order it creates them. */
    public static final String AMELIA = "u101", BRUNO = "u102", CHLOE = "u103";

    protected TaggServer server;

    private final List<ActivityController<?>> screens = new ArrayList<>();

    static {
        // The app turns keep-alive off for the whole process (HttpConnector), but the JDK reads
        // that once, at its first connection, which may come earlier (the image loader): a kept
        // connection to an earlier test's server, on the same port, would then carry a later
        // test's upload after that server closed it.
        System.setProperty("http.keepAlive", "false");
    }

    /** The server setting, kept for all tests: the app reads it once per process (LoginWebOauthActivity's URLs). */
    private static String host;

    @Before
    public void startServer() throws Exception {
        // A free loopback port, so that test runs side by side don't meet.
        if (host == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                host = "localhost:" + socket.getLocalPort();
            }
        }
        Constants.appRootPath = host;
        server = AppStart.startServer();
        // android-async-http runs every request in one shared HttpContext, where a request may pick
        // up the connection of another that has just let it go ("Connection has been shut down"),
        // a race of the library's: here its requests run one at a time.
        AsyncHttpClient async = asyncClient();
        if (((ThreadPoolExecutor) async.getThreadPool()).getMaximumPoolSize() != 1) {
            async.setThreadPool(Executors.newFixedThreadPool(1));
        }
        // ButterKnife's click debouncer turns itself back on through a runnable posted to the main
        // looper; one still queued when an earlier test ended would drop every later bound click.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // A fresh event bus: screens an earlier test left open stay subscribed to the old one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Builds a screen, which is closed when the test ends so that it stays on no event bus. */
    protected <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @After
    public void stopServer() throws Exception {
        try {
            // Requests still running end against this test's server and their answers reach this
            // test's screens while they are open: retried after the stop, they would reach the
            // next test's server, and a screen closed first would get them without its views.
            settle();
            for (int i = screens.size() - 1; i >= 0; i--) {
                try {
                    screens.get(i).pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already finished or destroyed by the flow itself
                }
            }
            settle();
        } finally {
            // also after a failure above: the next test starts its server on the same port
            server.stop();
        }
    }

    /** Runs the main looper until neither network layer has a request left (20 s at most). */
    private static void settle() throws InterruptedException {
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        for (int quiet = 0; quiet < 2 && System.nanoTime() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = networkQuiet() ? quiet + 1 : 0;
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether no request of the app is running or waiting in either network layer (their answers
     * may still wait in the main looper's queue).
     */
    protected static boolean networkQuiet() {
        try {
            Field executor = HttpManager.class.getDeclaredField("executor");
            executor.setAccessible(true);
            for (Object pool : new Object[] {asyncClient().getThreadPool(), executor.get(null)}) {
                ThreadPoolExecutor p = (ThreadPoolExecutor) pool;
                if (p.getActiveCount() > 0 || !p.getQueue().isEmpty()) {
                    return false;
                }
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The client of the app's second network layer (android-async-http). */
    private static AsyncHttpClient asyncClient() throws ReflectiveOperationException {
        Field client = HttpEngine.class.getDeclaredField("client");
        client.setAccessible(true);
        return (AsyncHttpClient) client.get(HttpEngine.getInstance());
    }

    protected void signIn(String uid) {
        MyApplication.app.setSavedUserId(uid);
    }

    /**
     * Runs the main looper, and waits for the network threads, until the condition holds: at most
     * 20 s of the looper's time and at least 20 s of real time, for a loaded machine.
     */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        for (int i = 0; ; i++) {
            if (i < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (i >= 200 && System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the start's copy of the filter DB is done: SplashActivity copies it, when it is
     * not there yet, on a worker thread of its own beside the one that opens the next screen.
     */
    protected void waitForFilterDb() {
        File db = new File(FileUtil.rootOfFilterDbFolder, FileUtil.plistDbName);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) MyApplication.app.getService();
        waitFor(() -> db.exists() && workers.getActiveCount() == 0);
    }

    /** Sends one request through the app's network layer and returns the reply. */
    protected JsonObject request(String action, Consumer<ActionParams> fill) {
        String[] out = new String[1];
        ActionParams p = new ActionParams();
        p.setAction(action);
        fill.accept(p);
        p.setCallback(new ActionCallbackListener<String>() {
            @Override public void onSuccess(String data) { out[0] = data; }
            @Override public void onFailure(String code, String msg) { out[0] = "{\"failed\":\"" + code + " " + msg + "\"}"; }
        });
        MyApplication.app.getRestApi().doPost(p);
        waitFor(() -> out[0] != null);
        return new JsonParser().parse(out[0]).getAsJsonObject();
    }

    /**
     * Taps a control as a finger finds it: it must be shown, with a size, inside its window. A row
     * or cell of a list or grid that takes no click itself is clicked as the list's item (a finger
     * on it reaches the list); any other control must take the click.
     */
    protected static void tap(View v) {
        int w = v.getWidth(), h = v.getHeight();
        boolean inWindow = v.getGlobalVisibleRect(new Rect());
        if (!v.isShown() || w <= 0 || h <= 0 || !inWindow) {
            String name = v.getClass().getSimpleName();
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException noId) {
                // no id, or one made at run time: the class names it
            }
            throw new AssertionError("no finger reaches " + name + " (" + w + "x" + h + " px"
                    + (v.isShown() ? "" : ", not shown") + (w > 0 && h > 0 && !inWindow ? ", off screen" : "") + ")");
        }
        ViewParent parent = v.getParent();
        if (parent instanceof AdapterView && !v.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            // a check box or radio button takes the click by toggling, listener or not
            assertTrue(v.performClick() || v instanceof CompoundButton);
        }
    }

    /** The next activity started, after letting pending work run. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(MyApplication.app).getNextStartedActivity()) != null);
        return next[0];
    }
}
