package com.ixvevo.app.UI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AnjouGalley.AnjouGalleyFragment;
import com.ixvevo.app.UI.AnjouGalley.HotRecommendActivity;
import com.ixvevo.app.UI.Community.CommunityUploadActivity;
import com.ixvevo.app.UI.Found.ArticleDetailActivity;
import com.ixvevo.app.UI.Found.FoundFragment;
import com.ixvevo.app.UI.Home.HomeFragment;
import com.ixvevo.app.UI.MyCenter.AppUpdateActivity;
import com.ixvevo.app.UI.MyCenter.MyCenterFragment;
import com.ixvevo.app.UI.Found.CheckinEveryDayDialog;
import com.ixvevo.app.UI.Start.GuideActivity;
import com.ixvevo.app.UI.Start.ProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/**
 * The app's start against the backend replacement: launcher, first-start consent, the main screen
 * and its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Text of the seeded articles, which the found tab lists. */
    private static final List<String> ARTICLES = Arrays.asList(
            "今天做了法式裸粉，温柔又显白", "星空渐变，闪闪发光", "法式美甲视频教程");

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No user is stored: the database of this test is a new one.
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        // server is assigned in setUp; each test gets its own backend.
        server.stop();
    }

    /** First start: consent, then the home tab filled from the server; a second start asks nothing. */
    @Test
    public void firstStartAsksConsentThenShowsHome() {
        MainActivity main = launch();
        // the first home visit also asks for the day's check-in, once: that prompt was started last
        Activity checkin = AppHost.next(main);
        assertTrue(checkin instanceof CheckinEveryDayDialog);
        checkin.findViewById(R.id.closeIv).performClick();
        Activity consent = AppHost.next(main);
        assertTrue(consent instanceof ProtocolActivity);

        consent.findViewById(R.id.acceptTv).performClick();
        // Accepting saves the installed version as last_version. The second launch below finds it
        // and asks nothing.
        assertTrue(consent.isFinishing());
        assertEquals("1.1.4", lastVersion());

        View home = tab(main, HomeFragment.class).getView();
        assertTrue(main.findViewById(R.id.homeLayout).isSelected());
        // Five banners of the home model, the five tags after the local "recommend" one, albums.
        assertTrue(AppHost.waitFor(() -> ((ViewPager) home.findViewById(R.id.bannerViewPager)).getAdapter().getCount() == 5
                && count(home, R.id.albumTagRecyclerView) == 6 && count(home, R.id.rv_layout) > 0));
        // Every album once: the first page of 24, however many times the tags were loaded.
        AppHost.run(1000);
        // Exactly 24 after the extra second: repeated tag loads must not append the page again.
        assertEquals(24, count(home, R.id.rv_layout));
        // The Umeng SDKs accept each other: none of them shows a toast at start.
        assertEquals(0, ShadowToast.shownToastCount());
        // Banners lead to the hot recommended pictures and to the shared patterns.
        AppHost.tapBanner(home, "1");
        // getNextStartedActivity consumes the intent, so each banner's check reads only its own
        // start.
        assertEquals(HotRecommendActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppHost.tapBanner(home, "2");
        assertEquals(CommunityUploadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first main screen is closed, so the second launch goes through the launcher again
        // and has only the stored state to go by.
        main.finish();
        MainActivity again = launch();
        AppHost.run(500);
        // Neither the consent screen nor the once-only check-in prompt is started again.
        assertNull(AppHost.next(again));
    }

    /** Refusing the consent closes every screen and saves nothing, so the next start asks again. */
    @Test
    public void refusingConsentClosesTheApp() {
        MainActivity main = launch();
        // Kept although unused until the end: refusing must close this screen too.
        Activity checkin = AppHost.next(main);
        Activity consent = AppHost.next(main);
        assertTrue(consent instanceof ProtocolActivity);

        consent.findViewById(R.id.notUseTv).performClick();
        assertTrue(consent.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(checkin.isFinishing());
        // null only when nothing was ever saved; lastVersion passes null as the default.
        assertNull(lastVersion());

        // The same check as the first start: consent is asked again.
        assertTrue(AppHost.next(launch()) instanceof ProtocolActivity);
    }

    /** Each tab, once chosen, shows its own content from the server. */
    @Test
    public void eachTabShowsItsContentFromTheServer() {
        // A returning user gets neither consent nor check-in, so nothing is started over the main
        // screen.
        AppHost.returningUser();
        MainActivity main = launch();
        assertNull(AppHost.next(main));
        View home = tab(main, HomeFragment.class).getView();
        assertTrue(AppHost.waitFor(() -> count(home, R.id.rv_layout) > 0));

        AppHost.click(main, R.id.anjouPicLayout);
        assertTrue(main.findViewById(R.id.anjouPicLayout).isSelected());
        View gallery = tab(main, AnjouGalleyFragment.class).getView();
        assertTrue(AppHost.waitFor(() -> count(gallery, R.id.rv_layout) > 0));
        // Tabs are hidden, not destroyed: the home view stays and is only GONE. It is checked
        // again after coming back.
        assertEquals(View.GONE, home.getVisibility());

        AppHost.click(main, R.id.messageLayout);
        View found = tab(main, FoundFragment.class).getView();
        RecyclerView articles = found.findViewById(R.id.rv_layout);
        // Both the item count and a laid-out child are needed, because getChildAt(0) must have a
        // row to return.
        assertTrue(AppHost.waitFor(() -> count(found, R.id.rv_layout) == ARTICLES.size() && articles.getChildCount() > 0));
        TextView title = articles.getChildAt(0).findViewById(R.id.titleTv);
        assertTrue(ARTICLES.contains(title.getText().toString()));
        // An article opens its detail screen.
        articles.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(View.GONE, gallery.getVisibility());

        AppHost.click(main, R.id.mycenterLayout);
        View me = tab(main, MyCenterFragment.class).getView();
        // Nobody is logged in: the card offers the login.
        assertTrue(AppHost.waitFor(() -> me.findViewById(R.id.ll_mycenter_nologin).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, me.findViewById(R.id.ll_mycenter_login).getVisibility());

        AppHost.click(main, R.id.homeLayout);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, me.getVisibility());
    }

    /** A newer version on the server opens the update screen at start and marks my center's update row. */
    @Test
    public void newerVersionOnServerOpensUpdateScreen() {
        MainActivity main = launchOfferingUpdate("1.2.0");

        AppHost.click(main, R.id.mycenterLayout);
        View me = tab(main, MyCenterFragment.class).getView();
        assertTrue(AppHost.waitFor(() -> me.findViewById(R.id.iv_mycenter_update_dot).getVisibility() == View.VISIBLE));
    }

    /** Versions compare part by part: 2.0 is newer than the installed 1.1.4. */
    @Test
    public void shorterHigherVersionIsNewer() {
        // The first part decides: 2 > 1, although "2.0" has fewer parts than "1.1.4". The helper
        // fails if no update screen opens.
        launchOfferingUpdate("2.0");
    }

    /** Starts a returning user's app with the server offering the given version; the update screen opens. */
    private MainActivity launchOfferingUpdate(String serverVersion) {
        AppHost.returningUser();
        server.setAppVersion(serverVersion, false);
        MainActivity main = launch();
        // An array, so the lambda can keep the intent it polled. A second getNextStartedActivity
        // call would not return it again.
        Intent[] started = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(AppUpdateActivity.class.getName(), started[0].getComponent().getClassName());
        return main;
    }

    /** Starts the launcher, which goes on to the main screen and closes. */
    private static MainActivity launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The launcher finishes itself at once and starts the main screen.
        assertTrue(guide.isFinishing());
        Activity next = AppHost.next(guide);
        assertTrue(next instanceof MainActivity);
        return (MainActivity) next;
    }

    private static String lastVersion() {
        return AppApplication.getInstance().getUtilsManager().getString("last_version", null);
    }

    private static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        // Returns the first fragment of the type. It also asserts that the fragment has a view and
        // is not hidden, so getting a tab proves it is the one shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertNotNull(fragment.getView());
                assertFalse(fragment.isHidden());
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A list with no adapter yet counts as empty, so waitFor can poll it before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
