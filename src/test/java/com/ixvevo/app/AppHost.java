package com.ixvevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.UI.Home.Adapter.BannerImageAdapter;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.UI.MyCenter.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import stubserver.BackendServer;

/**
 * The host's part for tests and the start: runs the main looper while the app's background work
 * goes on, and starts the activity an activity asked for, as the system would.
 */
public final class AppHost {

    /**
     * Static helpers only; there are no instances.
     */
    private AppHost() {
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The wait is capped at ten seconds of real time, however long the condition needs.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock 20 ms and then sleeps 20 real ms. This
            // keeps the two clocks roughly in step while background threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and gives up, so the caller sees
                // false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the main looper and the background work run for the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition's result is ignored. Because of waitFor's cap, a period longer than ten
        // seconds ends after ten.
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the next activity that the given one asked for, or returns null when it asked for none. */
    public static Activity next(Activity from) {
        // An activity started from the application context is recorded on the application's
        // shadow, not on the activity's, so both are checked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        // An intent without a component (an implicit one) is never started here and gives null.
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Starts the activity of an intent the app sent, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The component must name an Activity class on the test classpath. Any other name ends
            // in IllegalStateException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the backend replacement with its seed data, and makes the app's static state (database session, cache
     * folders, the login screen's waiting action) belong to this test's app, as a new process would. Stop the
     * returned server after the test.
     */
    public static BackendServer startBackendAndApp() throws Exception {
        BackendServer server = BackendServer.start();
        // Puts the seed data back, so that changes an earlier test made to the store don't carry
        // over.
        server.reset();
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        // The field is static and private. Setting it here makes the session belong to the
        // application of this test.
        session.set(null, GreenDaoHelp.getDaoSession());
        // Cleared so the cache folders are set up again for this test's application.
        CachePaths.instance = null;
        // no login screen of an earlier test waits to call back
        Field callback = LoginActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        callback.set(null, null);
        // Code that checks external storage finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return server;
    }

    /** Makes this a later start: the app has run before and the user agreed to the terms of version 1.1.4. */
    public static void returningUser() {
        AppApplication.getInstance().getUtilsManager().putBoolean(AppConstants.FIRST_LAUNCH, true);
        AppApplication.getInstance().getUtilsManager().putString("last_version", "1.1.4");
    }

    /** Logs the demo account (+86 13800000000, password 123456) in on the login screen. */
    public static void login() {
        // A new login screen each time, independent of any screen the test already shows.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        click(login, R.id.loginBtn);
        // a loaded machine may take longer for the guest token and the login: up to thirty seconds
        for (int i = 0; i < 3 && !login.isFinishing(); i++) {
            waitFor(login::isFinishing);
        }
        // Finishing alone is not proof of success; a stored user must also be there.
        if (!login.isFinishing() || GreenDaoHelp.getUserInfo() == null) {
            throw new AssertionError("login failed");
        }
    }

    /** Taps a view after the pause a user leaves between taps (the app ignores a tap within a second of the last). */
    public static void click(Activity activity, int id) {
        // 1100 ms rather than 1000 leaves a margin over the app's one-second tap guard.
        run(1100);
        View view = activity.findViewById(id);
        // performClick fires even on a disabled view, so this check plays the part of the tap a
        // user could not make.
        if (!view.isEnabled()) {
            throw new AssertionError("not enabled: " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
    }

    /** Waits for the next screen the given one asks for, and starts it. */
    public static Activity nextShown(Activity from) {
        Activity[] shown = new Activity[1];
        // The array lets the lambda hand back the started activity, since a captured local must be
        // effectively final.
        if (!waitFor(() -> (shown[0] = next(from)) != null)) {
            throw new AssertionError("no next screen after " + from.getClass().getSimpleName());
        }
        return shown[0];
    }

    /** Measures and lays a view tree out on a 480 x 800 screen (pop-up windows are not laid out by the host). */
    public static void layout(View root) {
        // The width is exactly 480; the height may be anything up to 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The window (pop-up or dialog) the activity opened last, laid out. */
    public static View lastWindow(Activity activity) {
        // 100 ms lets a window that was just asked for be added before it is looked up.
        run(100);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        // Throws IndexOutOfBoundsException when the activity has no window open.
        View window = views.get(views.size() - 1);
        layout(window);
        return window;
    }

    /** The answer of one of the app's own requests, as the server gives it now. */
    public static <T> T fetch(Observable<T> request) {
        AtomicReference<T> result = new AtomicReference<>();
        // Errors are dropped, so a failed request shows up as "no answer" after ten seconds.
        request.subscribe(result::set, e -> { });
        if (!waitFor(() -> result.get() != null)) {
            throw new AssertionError("no answer");
        }
        return result.get();
    }

    /** The row view of a list at the given adapter position, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The whole window is laid out so that the scrolled-to row gets a bound holder. Without a
        // layout the holder stays null.
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** Taps the page of a screen's banner pager whose banner opens the given in-app destination, once it is shown. */
    public static void tapBanner(View root, String destination) {
        ViewPager pager = root.findViewById(R.id.bannerViewPager);
        BannerImageAdapter banners = (BannerImageAdapter) pager.getAdapter();
        // -1 means no page has matched yet. When several pages match, the last one wins.
        int[] page = {-1};
        waitFor(() -> {
            for (int i = 0; i < banners.getCount(); i++) {
                if ("2".equals(banners.getBanner(i).jumpType) && destination.equals(banners.getBanner(i).jumpDestination)) {
                    page[0] = i;
                }
            }
            return page[0] >= 0;
        });
        // If nothing matched within ten seconds, the page stays -1. No child carries that tag, so
        // the method ends in the AssertionError.
        pager.setCurrentItem(page[0], false);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // Children of a pager are not in page order, so a page is found by its position stored
            // under the tag R.id.tag_img.
            if (Integer.valueOf(page[0]).equals(pager.getChildAt(c).getTag(R.id.tag_img))) {
                pager.getChildAt(c).performClick();
                return;
            }
        }
        throw new AssertionError("no banner to destination " + destination);
    }

    /** The first view below the given one (itself included) that shows the given text, or null. */
    public static View find(View view, String text) {
        // Depth-first in child order. contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The size is a fixed 480 x 800, whatever the window's own size is, so pictures from
        // different runs have the same size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
