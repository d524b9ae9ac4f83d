package com.norsavik.tagg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.ui.MyApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
        // ButterKnife's click debouncer turns itself back on through a runnable posted to the main
        // looper; one still queued when an earlier test ended would drop every later bound click.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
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

    /** The next activity started, after letting pending work run. */
    protected Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(MyApplication.app).getNextStartedActivity()) != null);
        return next[0];
    }
}
