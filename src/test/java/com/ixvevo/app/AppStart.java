package com.ixvevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvevo.app.UI.Start.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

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
        // Stopped in finally, so a failing start doesn't leave the server running.
        BackendServer server = BackendServer.start();
        try {
            Activity shown = Robolectric.buildActivity(GuideActivity.class).setup().get();
            // Eight rounds of one second each. After every round, the activities the shown screen
            // asked for are started.
            for (int second = 0; second < 8; second++) {
                AppHost.run(1000);
                // the host hands the started activities out newest first: start them oldest first, the newest on top
                List<Intent> started = new ArrayList<>();
                // Takes every waiting intent; the loop ends at the first null.
                for (Intent next = shadowOf(shown).getNextStartedActivity(); next != null; next = shadowOf(shown).getNextStartedActivity()) {
                    started.add(0, next);
                }
                for (Intent next : started) {
                    // Implicit intents are skipped. After the loop, the screen shown is the last
                    // one started.
                    shown = next.getComponent() == null ? shown : AppHost.start(next);
                }
            }
            // One more second so that the last screen finishes loading before the picture is
            // taken.
            AppHost.run(1000);
            AppHost.screenshot(shown, "target/start.png");
            System.out.println("Showing: " + shown.getClass().getName() + " (picture: target/start.png)");
        } finally {
            server.stop();
        }
    }
}
