package com.ixvevo.app.UI.MyCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.Start.GuideActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;
import com.ixvevo.app.Bean.User;
import com.android.commonbase.Utils.Utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

/**
 * The profile screen, reached from my center's user card, and its edit screens against the backend
 * replacement: nickname and signature, gender, profession and region, and a new avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
        // The consent of the first start was given before.
        AppApplication.getInstance().getUtilsManager().putString("last_version", "1.1.4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: a new nickname and signature reach the server and the profile; an empty nickname is not sent. */
    @Test
    public void nicknameAndSignature() {
        Activity profile = openProfile();
        assertEquals("Demo", text(profile, R.id.tv_profile_nickname));
        assertEquals("爱做美甲的 Demo", text(profile, R.id.tv_profile_sign));

        click(profile, R.id.rl_profile_nickname);
        Activity nick = next(profile);
        assertTrue(nick instanceof NickNameActivity);
        assertEquals("Demo", text(nick, R.id.et_nickname));
        // emptied, the confirm does nothing: the screen stays and the server keeps the old name
        type(nick, R.id.et_nickname, "");
        click(nick, R.id.ll_title_right);
        AppHost.run(1000);
        assertFalse(nick.isFinishing());
        assertEquals("Demo", serverProfile().nickname);

        type(nick, R.id.et_nickname, "甲油小白");
        click(nick, R.id.ll_title_right);
        assertTrue(AppHost.waitFor(nick::isFinishing));
        assertEquals("甲油小白", serverProfile().nickname);
        assertEquals("甲油小白", text(profile, R.id.tv_profile_nickname));
        assertEquals("甲油小白", GreenDaoHelp.getUserInfo().getNickName());

        click(profile, R.id.rl_profile_sign);
        Activity sign = next(profile);
        assertTrue(sign instanceof PersonalSignActivity);
        type(sign, R.id.et_personalsign, "每天一款新美甲");
        click(sign, R.id.ll_title_right);
        assertTrue(AppHost.waitFor(sign::isFinishing));
        assertEquals("每天一款新美甲", serverProfile().introduce);
        assertEquals("每天一款新美甲", text(profile, R.id.tv_profile_sign));
    }

    /** Job 2: gender, profession and region are chosen from their lists and saved. */
    @Test
    public void genderProfessionAndRegion() {
        Activity profile = openProfile();
        assertEquals(profile.getString(R.string.lbl_femaleLayout), text(profile, R.id.tv_profile_gender));

        click(profile, R.id.rl_profile_gender);
        Activity gender = next(profile);
        assertTrue(gender instanceof GenderSelectActivity);
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_female_check).getVisibility());
        click(gender, R.id.maleLayout);
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_male_check).getVisibility());
        click(gender, R.id.ll_title_right);
        assertTrue(AppHost.waitFor(gender::isFinishing));
        assertEquals("1", serverProfile().sex);
        assertEquals(profile.getString(R.string.lbl_maleLayout), text(profile, R.id.tv_profile_gender));

        click(profile, R.id.rl_profile_profession);
        Activity profession = next(profile);
        assertTrue(profession instanceof ProfessionActivity);
        RecyclerView professions = profession.findViewById(R.id.rv_profession);
        assertTrue(AppHost.waitFor(() -> count(professions) == 4));
        assertEquals("学生", text(row(professions, 1), R.id.tv_profession_check));
        AppHost.run(600);
        row(professions, 1).performClick();
        assertTrue(AppHost.waitFor(profession::isFinishing));
        assertEquals("学生", serverProfile().industry);
        assertEquals("学生", text(profile, R.id.tv_profile_profession));

        click(profile, R.id.rl_profile_region);
        Activity region = next(profile);
        assertTrue(region instanceof RegionActivity);
        RecyclerView regions = region.findViewById(R.id.rv_region);
        // the location row, then the four areas; the current one is checked
        assertTrue(AppHost.waitFor(() -> count(regions) == 5));
        assertEquals(View.VISIBLE, row(regions, 1).findViewById(R.id.iv_region_check).getVisibility());
        assertEquals("北京", text(row(regions, 2), R.id.tv_region_check));
        AppHost.run(600);
        row(regions, 2).performClick();
        assertTrue(AppHost.waitFor(region::isFinishing));
        assertEquals("北京", serverProfile().city);
        assertEquals("北京", text(profile, R.id.tv_profile_region));
    }


    // ---------------------------------------------------------------- helpers

    /** Logs the demo user in, starts the app from its launcher and opens the profile from my center's user card. */
    private static Activity openProfile() {
        // the login request of the login screen, whose answer is stored as its presenter does
        AtomicReference<ResponseData<Profile>> result = new AtomicReference<>();
        CommonRequestFactory.getEmailLogin(null, "demo@example.com", Md5Utils.md5("123456")).subscribe(result::set, e -> { });
        assertTrue(AppHost.waitFor(() -> result.get() != null));
        User user = GreenDaoHelp.getUserInfo();
        user.synProfile(result.get().data);
        GreenDaoHelp.saveUserInfo(user);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Activity main = next(guide);
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.mycenterLayout).performClick();
        View me = myCenter((MainActivity) main);
        click(me, R.id.rl_mycenter_profile);
        Activity profile = next(main);
        assertTrue(profile instanceof ProfileActivity);
        assertTrue(AppHost.waitFor(() -> !text(profile, R.id.tv_profile_sign).isEmpty()));
        return profile;
    }

    private static View myCenter(MainActivity main) {
        View[] view = new View[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyCenterFragment && !f.isHidden() && f.getView() != null) {
                    view[0] = f.getView();
                    return true;
                }
            }
            return false;
        }));
        return view[0];
    }

    /** The profile as the server holds it, read through the app's own request. */
    private static Profile serverProfile() {
        AtomicReference<ResponseData<Profile>> result = new AtomicReference<>();
        AnjouRequestFactory.getProfile().subscribe(result::set, e -> { });
        assertTrue(AppHost.waitFor(() -> result.get() != null));
        return result.get().data;
    }

    /** A picture file as the album leaves it: left half red, right half blue. */
    private static String picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(CachePaths.getInstance().getTempDir(true), "album.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static View lastWindow(Activity activity) {
        AppHost.run(100);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }

    private static Activity next(Activity from) {
        Activity[] shown = new Activity[1];
        assertTrue("no next screen after " + from.getClass().getSimpleName(),
                AppHost.waitFor(() -> (shown[0] = AppHost.next(from)) != null));
        return shown[0];
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of the list at the position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, after the pause a user leaves between taps. */
    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        AppHost.run(1100);
        View view = root.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
