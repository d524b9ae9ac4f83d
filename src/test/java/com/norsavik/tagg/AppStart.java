package com.norsavik.tagg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norsavik.tagg.commondef.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.TaggServer;

/**
 * The program's start, with Robolectric as its host: runs the server replacement on the port of
 * the app's server setting, lets Robolectric create MyApplication and the manifest's launcher
 * activity, and prints which screen shows and which one it then opens.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaggServer server = startServer();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("Opens: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        } finally {
            server.stop();
        }
    }

    /** Starts the server replacement where the app's server setting points. */
    public static TaggServer startServer() throws Exception {
        String host = Constants.appRootPath;
        TaggServer server = new TaggServer(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)),
                com.norsavik.tagg.InitManager.getInstance().getApiKey());
        server.start();
        return server;
    }
}
