/*
 * Drives the settings, language, update and nearby-shop screens through Robolectric against a
 * BackendServer that setUp starts fresh for every test and tearDown stops, so server settings such
 * as the advertised app version carry over to no other test. Tests build real activities, click
 * views through AppHost, and poll with AppHost.waitFor until the expected state shows. The version
 * tests reach the update screen by faking a network drop and return with toggleNetwork. The cache
 * test writes files straight into the temp and cache folders, then checks both the size shown and
 * the folder contents.
 */
package com.ixvevo.app.UI.MyCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.BackendServer;

/**
 * Settings (language, cache, logout), the version update and the nearby shops, against the
 * backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Tests change what it serves, such as the app version, before they open a screen.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        // Stopping here runs even when the test failed, so the next setUp starts its own server.
        server.stop();
    }

    /** English from the language screen: the app restarts at the main screen and the screens speak English; then back. */
    @Test
    public void switchLanguageToEnglishAndBack() {
        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // The screen starts with the Chinese title; this baseline lets the English title below
        // prove that the switch took effect.
        assertEquals("设置", text(settings, R.id.tv_title));

        AppHost.click(settings, R.id.rl_language_set);
        Activity language = AppHost.nextShown(settings);
        assertTrue(language instanceof SetLanguageActivity);
        AppHost.click(language, R.id.englishLayout);
        // nextIntent waits until some activity is started, and that activity must be the main
        // screen, not settings again.
        assertEquals("com.ixvevo.app.UI.Main.MainActivity", nextIntent(language).getComponent().getClassName());
        // The old settings screen has to finish, so the one built next is a fresh instance.
        assertTrue(settings.isFinishing());

        // Built anew so that its title reflects the language now chosen.
        Activity english = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        assertEquals("Settings", text(english, R.id.tv_title));

        AppHost.click(english, R.id.rl_language_set);
        Activity language2 = AppHost.nextShown(english);
        AppHost.click(language2, R.id.chineseLayout);
        assertEquals("com.ixvevo.app.UI.Main.MainActivity", nextIntent(language2).getComponent().getClassName());
        Activity chinese = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        assertEquals("设置", text(chinese, R.id.tv_title));
    }

    /** Clearing the cache empties the temp and cache folders and the size shown drops to 0M. */
    @Test
    public void clearCache() throws Exception {
        File temp = new File(CachePaths.getInstance().getTempDir(true));
        File cache = new File(CachePaths.getInstance().getCacheDir(true));
        // Emptying first makes the expected size depend only on the two files written below.
        empty(temp);
        empty(cache);
        // 300 KiB in temp plus 200 KiB in a nested cache folder sum to 500 KiB, shown as
        // "500.00KB"; the subfolder checks that nested files are counted.
        write(new File(temp, "a.tmp"), 300 * 1024);
        File sub = new File(cache, "glide");
        sub.mkdirs();
        write(new File(sub, "b.bin"), 200 * 1024);

        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // Polled, since the size text may be filled in after setup.
        assertTrue(AppHost.waitFor(() -> "500.00KB".equals(text(settings, R.id.tv_appset_cache))));
        assertNotNull(AppHost.find(settings.findViewById(R.id.rl_appset_cache), settings.getString(R.string.lbl_rl_appset_cache)));

        AppHost.click(settings, R.id.rl_appset_cache);
        // A cleared cache shows "0M" rather than "0.00KB", so zero uses another format than
        // non-zero sizes.
        assertTrue(AppHost.waitFor(() -> "0M".equals(text(settings, R.id.tv_appset_cache))));
        // count sees only direct children, so 0 here means the glide subfolder went too, not just
        // its file.
        assertEquals(0, count(temp));
        assertEquals(0, count(cache));
    }

    /** Logging out from settings (after the confirm) drops the stored user and closes the screen. */
    @Test
    public void logoutFromSettings() {
        // Logs in first, since the logout row is shown only for a stored user, as the GONE check
        // at the end confirms.
        AppHost.login();
        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_appset_loginout).getVisibility());

        AppHost.click(settings, R.id.rl_appset_loginout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_dialog_right).performClick();

        assertTrue(AppHost.waitFor(settings::isFinishing));
        // The user is read back from the database, so this checks what is stored, not only that
        // the screen closed.
        assertNull(GreenDaoHelp.getUserInfo());

        Activity again = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.rl_appset_loginout).getVisibility());
    }

    /** A newer version found on reconnect: the update screen shows it, downloads the server's file and offers install. */
    @Test
    public void updateFoundDownloadedAndInstallOffered() throws Exception {
        server.setAppVersion("1.2.0", false);
        Activity update = reconnect();
        assertTrue(text(update, R.id.tv_appupdate_find_content).contains("1.2.0"));
        // A non-forced update keeps its cancel button, unlike forcedUpdateCannotBeDismissed.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_appupdate_find_cancel).getVisibility());

        AppHost.click(update, R.id.tv_appupdate_find_ok);
        assertTrue(AppHost.waitFor(() -> update.findViewById(R.id.ll_appupdate_install).getVisibility() == View.VISIBLE));
        File apk = new File(CachePaths.getInstance().getTempDir(true), "update.apk");
        assertTrue(apk.exists());
        byte[] served;
        // The expected bytes come from the same server path, so the check holds whatever file the
        // server holds.
        try (InputStream in = new URL(server.origin() + "/static/app/ixvevo-1.2.0.apk").openStream()) {
            served = in.readAllBytes();
        }
        // Without this, two empty arrays would make the comparison below pass.
        assertTrue(served.length > 0);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertTrue(text(update, R.id.tv_appupdate_start_size).endsWith("M"));

        // The file carries no signature of this app, so the install step deletes it and starts nothing.
        AppHost.click(update, R.id.tv_appupdate_install_ok);
        assertFalse(apk.exists());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    /** A forced update has no cancel button and back does not close it. */
    @Test
    public void forcedUpdateCannotBeDismissed() {
        server.setAppVersion("2.0.0", true);
        Activity update = reconnect();
        assertTrue(text(update, R.id.tv_appupdate_find_content).contains("2.0.0"));
        assertEquals(View.GONE, update.findViewById(R.id.tv_appupdate_find_cancel).getVisibility());
        // Back is invoked directly; isFinishing staying false shows the screen ignored it.
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    /** The same version as installed: no update screen. */
    @Test
    public void currentVersionShowsNoUpdate() {
        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        toggleNetwork(settings);
        // Gives the version check time to finish, so a missing started activity is not just a
        // check still running.
        AppHost.run(1500);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /** Nearby shops: the server's shops around the device's location, nearest first. */
    @Test
    public void nearbyShopsListsServerShops() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted so that reading the last known location is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        // This becomes the last known GPS location that the location source reads.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Activity shops = Robolectric.buildActivity(NearShopActivity.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.recyclerView);
        // The list fills only after the location and the server reply arrive.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 3));
        // Measuring and laying out gives the rows real positions, which the y comparison needs,
        // and room for all three to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View nearest = AppHost.find(list, "兔兔美甲 人民广场店");
        View second = AppHost.find(list, "兔兔美甲 南京东路店");
        assertNotNull(nearest);
        assertNotNull(second);
        assertNotNull(AppHost.find(list, "兔兔美甲 静安寺店"));
        // A smaller y means higher in the list, so the nearest shop comes first.
        assertTrue(y(nearest) < y(second));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens settings, then the network drops and comes back: the app checks the version. */
    private Activity reconnect() {
        Activity settings = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        toggleNetwork(settings);
        // The version check run on reconnect must have started the update screen.
        Activity update = AppHost.nextShown(settings);
        assertTrue(update instanceof AppUpdateActivity);
        return update;
    }

    /**
     * Reports a disconnected Wi-Fi network, broadcasts the change, runs the app for 100, then
     * restores the saved network and broadcasts again, so receivers see a drop followed by a
     * return.
     */
    private static void toggleNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.run(100);
        shadowOf(cm).setActiveNetworkInfo(connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file length is exactly size.
            out.write(new byte[size]);
        }
    }

    /**
     * Deletes depth first, because File.delete removes a directory only once it is empty; dir
     * itself is kept, and a missing dir lists as null and is left alone.
     */
    private static void empty(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                empty(file);
                file.delete();
            }
        }
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // A missing folder lists as null and counts as 0.
        return names == null ? 0 : names.length;
    }

    private static int y(View view) {
        int[] at = new int[2];
        // Index 1 holds the vertical position in the window.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static Intent nextIntent(Activity from) {
        // The one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept at the moment it is
        // non-null rather than asked for again.
        assertTrue(AppHost.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        return started[0];
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in the activity; otherwise the cast or the lookup fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
