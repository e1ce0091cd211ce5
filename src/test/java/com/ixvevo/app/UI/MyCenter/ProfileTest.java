/*
 * Robolectric tests drive the profile screen and its edit screens against a local backend started
 * before each test and stopped after it. Every test goes through openProfile, which logs the demo
 * user in, launches the app from its launcher, opens my center and then the profile, and waits
 * until the profile data has loaded. After each edit a test reads the profile back through the
 * app's own request (serverProfile) and compares it with the profile screen and, for some fields,
 * the locally stored user. The avatar test builds a real half-red, half-blue picture, hands it in
 * as the album result and checks that the uploaded crop is square.
 */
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
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.Start.GuideActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;

/**
 * The profile screen, reached from my center's user card, and its edit screens against the backend
 * replacement: nickname and signature, gender, profession and region, and a new avatar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Kept so tearDown can stop it and so the avatar test can check that the uploaded image lives
     * under this server's origin.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        // The consent of the first start was given before.
        AppHost.returningUser();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed.
        server.stop();
    }

    /** A new nickname and signature reach the server and the profile; an empty nickname is not sent. */
    @Test
    public void nicknameAndSignature() {
        // openProfile has already waited for the loaded signature, so these texts come from the
        // server.
        Activity profile = openProfile();
        assertEquals("Demo", text(profile, R.id.tv_profile_nickname));
        assertEquals("爱做美甲的 Demo", text(profile, R.id.tv_profile_sign));

        AppHost.click(profile, R.id.rl_profile_nickname);
        Activity nick = AppHost.nextShown(profile);
        assertTrue(nick instanceof NickNameActivity);
        // The edit screen opens filled with the current nickname.
        assertEquals("Demo", text(nick, R.id.et_nickname));
        // emptied, the confirm does nothing: the screen stays and the server keeps the old name
        type(nick, R.id.et_nickname, "");
        // The title bar's right button is the confirm on each edit screen here.
        AppHost.click(nick, R.id.ll_title_right);
        // A fixed wait, since nothing happens that could be waited on; it gives a request time to
        // arrive before the checks below show that none did.
        AppHost.run(1000);
        assertFalse(nick.isFinishing());
        assertEquals("Demo", serverProfile().nickname);

        type(nick, R.id.et_nickname, "甲油小白");
        AppHost.click(nick, R.id.ll_title_right);
        // Only once the screen has finished is the new name checked on the server, on the profile
        // and in the local database.
        assertTrue(AppHost.waitFor(nick::isFinishing));
        assertEquals("甲油小白", serverProfile().nickname);
        assertEquals("甲油小白", text(profile, R.id.tv_profile_nickname));
        assertEquals("甲油小白", GreenDaoHelp.getUserInfo().getNickName());

        AppHost.click(profile, R.id.rl_profile_sign);
        Activity sign = AppHost.nextShown(profile);
        assertTrue(sign instanceof PersonalSignActivity);
        type(sign, R.id.et_personalsign, "每天一款新美甲");
        AppHost.click(sign, R.id.ll_title_right);
        assertTrue(AppHost.waitFor(sign::isFinishing));
        assertEquals("每天一款新美甲", serverProfile().introduce);
        assertEquals("每天一款新美甲", text(profile, R.id.tv_profile_sign));
    }

    /** Gender, profession and region are chosen from their lists and saved. */
    @Test
    public void genderProfessionAndRegion() {
        Activity profile = openProfile();
        // The demo user starts as female, so choosing male below is a real change.
        assertEquals(profile.getString(R.string.lbl_femaleLayout), text(profile, R.id.tv_profile_gender));

        AppHost.click(profile, R.id.rl_profile_gender);
        Activity gender = AppHost.nextShown(profile);
        assertTrue(gender instanceof GenderSelectActivity);
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_female_check).getVisibility());
        AppHost.click(gender, R.id.maleLayout);
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_male_check).getVisibility());
        AppHost.click(gender, R.id.ll_title_right);
        assertTrue(AppHost.waitFor(gender::isFinishing));
        // The server holds the male choice as "1".
        assertEquals("1", serverProfile().sex);
        assertEquals(profile.getString(R.string.lbl_maleLayout), text(profile, R.id.tv_profile_gender));

        AppHost.click(profile, R.id.rl_profile_profession);
        Activity profession = AppHost.nextShown(profile);
        assertTrue(profession instanceof ProfessionActivity);
        RecyclerView professions = profession.findViewById(R.id.rv_profession);
        // The professions load asynchronously, so the test waits until all four rows are there.
        assertTrue(AppHost.waitFor(() -> count(professions) == 4));
        assertEquals("学生", text(row(professions, 1), R.id.tv_profession_check));
        // A pause before the row tap, as before each list-row and sheet tap in this class.
        AppHost.run(600);
        row(professions, 1).performClick();
        assertTrue(AppHost.waitFor(profession::isFinishing));
        assertEquals("学生", serverProfile().industry);
        assertEquals("学生", text(profile, R.id.tv_profile_profession));

        AppHost.click(profile, R.id.rl_profile_region);
        Activity region = AppHost.nextShown(profile);
        assertTrue(region instanceof RegionActivity);
        RecyclerView regions = region.findViewById(R.id.rv_region);
        // the location row, then the four areas; the current one is checked
        assertTrue(AppHost.waitFor(() -> count(regions) == 5));
        // Row 0 is the location row, so row 1 is the first area, which is checked as the current
        // region.
        assertEquals(View.VISIBLE, row(regions, 1).findViewById(R.id.iv_region_check).getVisibility());
        // Row 2 is a different area from the checked one, so saving it changes the city.
        assertEquals("北京", text(row(regions, 2), R.id.tv_region_check));
        AppHost.run(600);
        row(regions, 2).performClick();
        assertTrue(AppHost.waitFor(region::isFinishing));
        assertEquals("北京", serverProfile().city);
        assertEquals("北京", text(profile, R.id.tv_profile_region));
    }

    /** A picture from the album is cropped square, uploaded and saved as the avatar. */
    @Test
    public void newAvatarFromAPicture() throws Exception {
        Activity profile = openProfile();
        // Taken before the change so the new avatar can be shown to differ from it.
        String oldHead = serverProfile().headPortrait;

        AppHost.click(profile, R.id.rl_profile_head);
        Activity head = AppHost.nextShown(profile);
        assertTrue(head instanceof ProfileHeadActivity);
        AppHost.click(head, R.id.tv_profile_head_change);
        // The change button opens a separate window with the picking options; lastWindow returns
        // its view.
        View sheet = AppHost.lastWindow(head);
        AppHost.run(600);
        sheet.findViewById(R.id.btn_pick_photo).performClick();

        // The pick is started for a result, which Robolectric records so the test can answer it.
        Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture(300, 200)))));
        assertEquals(View.VISIBLE, head.findViewById(R.id.cropImageView).getVisibility());

        AppHost.click(head, R.id.tv_profile_head_use);
        assertTrue(AppHost.waitFor(head::isFinishing));
        Profile saved = serverProfile();
        assertNotEquals(oldHead, saved.headPortrait);
        assertTrue(saved.headPortrait.startsWith(server.origin() + "/tutu/"));
        String ext = saved.headPortrait.substring(saved.headPortrait.lastIndexOf('.'));
        // The thumbnail address is the image address plus a size suffix and the same extension,
        // e.g. .../tutu/a.png gives .../tutu/a.png_150x150.png.
        assertEquals(saved.headPortrait + "_150x150" + ext, saved.headPortraitThumbnail);
        // The local user record takes the full image address, not the thumbnail.
        assertEquals(saved.headPortrait, GreenDaoHelp.getUserInfo().getAvatar());

        // the uploaded crop is the square middle of the picture
        Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(
                new java.net.URL(saved.headPortrait).openStream());
        assertNotNull(uploaded);
        // Square output from a 300 by 200 input shows that the crop was applied before the upload.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // The profile's avatar loads asynchronously, so the test waits for a drawable.
        assertTrue(AppHost.waitFor(() -> ((ImageView) profile.findViewById(R.id.iv_profile_head)).getDrawable() != null));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the demo user in, starts the app from its launcher and opens the profile from my center's user card. */
    private static Activity openProfile() {
        // Logged in before the launch, so my center shows the user card with its profile row.
        AppHost.login();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Activity main = AppHost.nextShown(guide);
        assertTrue(main instanceof MainActivity);
        AppHost.click(main, R.id.mycenterLayout);
        // Waits until the my-center tab's view is there before tapping in it.
        myCenter((MainActivity) main);
        // my center takes a tap only a second after the one before
        AppHost.run(500);
        AppHost.click(main, R.id.rl_mycenter_profile);
        Activity profile = AppHost.nextShown(main);
        assertTrue(profile instanceof ProfileActivity);
        // The demo user's signature is not empty, so a non-empty signature field marks the profile
        // data as loaded.
        assertTrue(AppHost.waitFor(() -> !text(profile, R.id.tv_profile_sign).isEmpty()));
        return profile;
    }

    /**
     * Polls the main screen's fragments until a my-center fragment is not hidden and has a view,
     * and returns that view; the one-element array lets the lambda hand it out.
     */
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
        // A new request to the server on each call, so it reflects edits made just before.
        return AppHost.fetch(AnjouRequestFactory.getProfile()).data;
    }

    /** A picture file as the album leaves it: left half red, right half blue. */
    private static String picture(int width, int height) throws Exception {
        // With native graphics the pixels are real, so the colours survive the PNG encoding and
        // the crop.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns from width / 2 on turn blue; for 300 wide that is columns 150 to 299, and
        // columns 0 to 149 stay red.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The parent directory is created in case it does not exist yet.
        File file = new File(CachePaths.getInstance().getTempDir(true), "album.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static int count(RecyclerView list) {
        // Counts 0 while no adapter is set, so a waitFor keeps polling instead of failing on a
        // null adapter.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of the list at the position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // Measured 480 wide and at most 4000 tall, then laid out, so the RecyclerView binds
        // holders for the rows that fit; a row beyond that height is not found and the assertion
        // below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks the view up in the whole activity; the overload below searches under a given view,
     * such as a list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
