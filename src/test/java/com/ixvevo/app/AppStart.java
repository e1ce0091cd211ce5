package com.ixvevo.app;

import android.app.Activity;

import com.ixvevo.app.UI.Start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.BackendServer;

/**
 * The app's start (the README's start command, not part of the test run): starts the backend
 * replacement and the launcher, lets the app go where its own code takes it, then saves a picture
 * of the screen that shows to target/start.png and prints its activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Activity shown = Robolectric.buildActivity(GuideActivity.class).setup().get();
            for (int second = 0; second < 8; second++) {
                AppHost.run(1000);
                for (Activity next = AppHost.next(shown); next != null; next = AppHost.next(shown)) {
                    shown = next;
                }
            }
            AppHost.run(1000);
            AppHost.screenshot(shown, "target/start.png");
            System.out.println("Showing: " + shown.getClass().getName() + " (picture: target/start.png)");
        } finally {
            server.stop();
        }
    }
}
