package com.ixvevo.app.UI.Home;

import static com.ixvevo.app.AppHost.click;
import static com.ixvevo.app.AppHost.fetch;
import static com.ixvevo.app.AppHost.lastWindow;
import static com.ixvevo.app.AppHost.login;
import static com.ixvevo.app.AppHost.nextShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.commonbase.Utils.Utils.BitmapUtils;
import com.ixvevo.app.Api.ABody.BodyMyShare;
import com.ixvevo.app.Api.AResponse.ResponseList;
import com.ixvevo.app.Api.Home.BodyCollectionList;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Bean.ImageDIY;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The DIY pattern editor: a picture picked from the album is rotated, mirrored, undone
 * and redone and saved to the DIY list (greenDAO); it is uploaded to the cloud after consent; the
 * portrait cut-out brings the server's result into the editor. GPUImage filters need OpenGL and are
 * not run here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Home tile → DIY list → add → album picture → editor: rotate, undo, redo, mirror, undo,
     * redo, save. The picture is in the list, saved as edited, kept after a restart; delete removes it.
     */
    @Test
    public void editSaveKeepAndDeletePicture() throws Exception {
        login();
        int growth = growthValue();
        Activity list = openDiyList();
        RecyclerView grid = list.findViewById(R.id.anjouRecyclerView);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noDataIv).getVisibility());
        // the empty list's own add button offers the same choice as the title's
        click(list, R.id.addLayoutButton);
        assertNotNull(lastWindow(list).findViewById(R.id.btn_pick_photo));

        Intent edit = pickPicture(list);
        Activity editor = openEditor(edit);
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        assertFalse(editor.findViewById(R.id.lastStepIv).isEnabled());

        // rotate a quarter turn right; undo, redo
        cutTool(editor, 1);
        click(editor, R.id.rightRoateTv);
        AppHost.run(600);
        assertEquals(90f, crop.getmAngle(), 0.01f);
        click(editor, R.id.lastStepIv);
        assertEquals(0f, crop.getmAngle(), 0.01f);
        click(editor, R.id.nextStepIv);
        assertEquals(90f, crop.getmAngle(), 0.01f);

        // mirror; undo, redo
        cutTool(editor, 2);
        click(editor, R.id.mirrorHorIv);
        assertEquals(-1, crop.getxDirection());
        click(editor, R.id.lastStepIv);
        assertEquals(1, crop.getxDirection());
        assertEquals(90f, crop.getmAngle(), 0.01f);
        click(editor, R.id.nextStepIv);
        assertEquals(-1, crop.getxDirection());
        assertFalse(editor.findViewById(R.id.nextStepIv).isEnabled());

        // save locally
        click(editor, R.id.saveLayout);
        View sheet = lastWindow(editor);
        AppHost.run(600);
        sheet.findViewById(R.id.saveTv).performClick();
        assertTrue(AppHost.waitFor(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.noDataIv).getVisibility());

        // the saved picture is the 200 x 100 one turned upright (100 x 200), mirrored: red below, blue above
        List<ImageDIY> saved = GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId());
        assertEquals(1, saved.size());
        Bitmap picture = BitmapFactory.decodeFile(saved.get(0).file);
        assertEquals(100, picture.getWidth(), 2);
        assertEquals(200, picture.getHeight(), 2);
        assertTrue(isBlue(picture.getPixel(50, 40)));
        assertTrue(isRed(picture.getPixel(50, 160)));
        // the growth task "used DIY" was reported
        assertTrue(AppHost.waitFor(() -> growthValue() == growth + 10));

        // a new process reads it from the database
        reopenDatabase();
        Activity again = openDiyList();
        RecyclerView grid2 = again.findViewById(R.id.anjouRecyclerView);
        assertEquals(1, grid2.getAdapter().getItemCount());

        // edit mode, tick it, delete and confirm
        click(again, R.id.ll_title_right);
        AppHost.run(600);
        grid2.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(again, R.id.deleteLayout);
        View confirm = lastWindow(again);
        AppHost.run(600);
        confirm.findViewById(R.id.confirmTv).performClick();
        assertTrue(AppHost.waitFor(() -> grid2.getAdapter().getItemCount() == 0));
        assertTrue(GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId()).isEmpty());
        assertFalse(new File(saved.get(0).file).exists());
        assertEquals(View.VISIBLE, again.findViewById(R.id.noDataIv).getVisibility());
    }

    /**
     * "save to the cloud" asks for consent first; refusing uploads nothing, agreeing uploads
     * the picture: the server then lists it in the user's favourites and the DIY list keeps its id.
     */
    @Test
    public void uploadToCloudOnlyAfterConsent() throws Exception {
        login();
        Activity list = openDiyList();
        Intent edit = pickPicture(list);
        Activity editor = openEditor(edit);

        // refuse
        Dialog consent = favorite(editor);
        consent.findViewById(R.id.btn_dialog_left).performClick();
        AppHost.run(1000);
        assertFalse(consent.isShowing());
        assertFalse(editor.isFinishing());
        assertTrue(serverFavorites().isEmpty());
        assertTrue(GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId()).isEmpty());
        assertFalse(AppApplication.getInstance().getUtilsManager().getBoolean("diy_agree"));

        // agree
        consent = favorite(editor);
        consent.findViewById(R.id.iv_agree).performClick();
        consent.findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(AppHost.waitFor(editor::isFinishing));
        List<ImageUrl> listed = serverFavorites();
        assertEquals(1, listed.size());
        assertEquals("3", listed.get(0).galleryType);
        assertTrue(listed.get(0).galleryUrl.startsWith(server.origin() + "/tutu/"));

        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        List<ImageDIY> saved = GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId());
        assertEquals(1, saved.size());
        assertEquals(listed.get(0).id, saved.get(0).serverId);
        assertEquals(listed.get(0).galleryUrl, saved.get(0).imageUrl);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.anjouRecyclerView)).getAdapter().getItemCount());
        assertTrue(AppApplication.getInstance().getUtilsManager().getBoolean("diy_agree"));
    }

    /**
     * Rules: undo past the first edit gives the untouched picture back; back asks before
     * dropping the edits, and leaving saves nothing.
     */
    @Test
    public void undoToStartAndBackAsksBeforeLeaving() throws Exception {
        login();
        Activity list = openDiyList();
        Activity editor = openEditor(pickPicture(list));
        CropImageView crop = editor.findViewById(R.id.cropImageView);

        cutTool(editor, 2);
        click(editor, R.id.mirrorVerIv);
        assertEquals(-1, crop.getyDirection());
        click(editor, R.id.lastStepIv);
        click(editor, R.id.lastStepIv);
        assertEquals(1, crop.getyDirection());
        assertFalse(editor.findViewById(R.id.lastStepIv).isEnabled());

        // the chosen ratio is kept in the history: 1:1, a turn, undo gives the square frame back
        cutTool(editor, 0);
        click(editor, R.id.rate11Tv);
        cutTool(editor, 1);
        click(editor, R.id.rightRoateTv);
        AppHost.run(600);
        click(editor, R.id.lastStepIv);
        Bitmap square = crop.getCroppedBitmap();
        assertEquals(square.getWidth(), square.getHeight());

        // back: the dialog keeps the editor open until its confirm button is pressed
        AppHost.run(600);
        editor.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        ask.findViewById(R.id.btn_dialog_left).performClick();
        assertFalse(editor.isFinishing());
        AppHost.run(600);
        editor.findViewById(R.id.backIv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId()).isEmpty());
    }

    /** The third choice of the save sheet: the picture goes to the community, pending review. */
    @Test
    public void submitToCommunityIsPendingReview() throws Exception {
        login();
        Activity list = openDiyList();
        Activity editor = openEditor(pickPicture(list));

        click(editor, R.id.saveLayout);
        View sheet = lastWindow(editor);
        AppHost.run(600);
        sheet.findViewById(R.id.communityTv).performClick();
        assertTrue(AppHost.waitFor(editor::isFinishing));
        List<ImageUrl> pending = fetch(AnjouRequestFactory.getMyShare(new BodyMyShare("1", 1, 20))).data;
        assertEquals(1, pending.size());
        assertEquals("2", pending.get(0).galleryType);
        List<ImageDIY> saved = GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId());
        assertEquals(1, saved.size());
        assertEquals(pending.get(0).id, saved.get(0).serverId);
        assertEquals("2", saved.get(0).getCollectionType());
        // it is no DIY favourite
        assertTrue(serverFavorites().isEmpty());
    }

    /** Rules: the consent is asked once; an upload that fails (no server) saves nothing. */
    @Test
    public void consentAskedOnceAndFailedUploadSavesNothing() throws Exception {
        login();
        AppApplication.getInstance().getUtilsManager().putBoolean("diy_agree", true);
        Activity list = openDiyList();
        Activity editor = openEditor(pickPicture(list));
        server.stop();
        server = null;

        click(editor, R.id.saveLayout);
        View sheet = lastWindow(editor);
        AppHost.run(600);
        Dialog before = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.favoriteTv).performClick();
        AppHost.run(3000);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == before || !(latest instanceof UploadCloudDialog));
        assertFalse(editor.isFinishing());
        assertTrue(GreenDaoHelp.getDiyImageList(GreenDaoHelp.getUserInfo().getUserId()).isEmpty());
    }

    /** The portrait cut-out uploads the picture, asks the server to segment it and shows the result. */
    @Test
    public void portraitCutOutShowsServerResult() throws Exception {
        login();
        Activity list = openDiyList();
        Activity editor = openEditor(pickPicture(list));
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        Bitmap original = crop.getCroppedBitmap();

        click(editor, R.id.bestLayout);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.keyCutLayout).getVisibility());
        ImageView keyCut = editor.findViewById(R.id.keyCutIv);
        assertEquals(R.drawable.diy_btn_switch_off_nor, shadowOf(keyCut.getDrawable()).getCreatedFromResId());
        click(editor, R.id.keyCutIv);
        assertTrue(AppHost.waitFor(() ->
                shadowOf(keyCut.getDrawable()).getCreatedFromResId() == R.drawable.diy_btn_switch_on_nor));
        // the server's segmentation of this picture is the picture itself: the cut-out shows it
        Bitmap cut = crop.getCroppedBitmap();
        assertEquals(original.getWidth(), cut.getWidth());
        assertTrue(isRed(cut.getPixel(10, original.getHeight() / 2)));
        assertTrue(isBlue(cut.getPixel(original.getWidth() - 10, original.getHeight() / 2)));
        assertTrue(editor.findViewById(R.id.lastStepIv).isEnabled());

        // switched off: the original picture again
        click(editor, R.id.keyCutIv);
        assertTrue(AppHost.waitFor(() ->
                shadowOf(keyCut.getDrawable()).getCreatedFromResId() == R.drawable.diy_btn_switch_off_nor));
    }

    /** A photo whose EXIF says it is upside down is decoded for the editor turned half round. */
    @Test
    public void upsideDownPhotoIsDecodedUpright() throws Exception {
        File photo = new File(new File(picture()).getParent(), "upsideDown.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            BitmapFactory.decodeFile(picture()).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();
        Bitmap upright = BitmapUtils.decodeScaledFile(RuntimeEnvironment.getApplication(), photo.getAbsolutePath(), 1080, 1920);
        assertEquals(200, upright.getWidth());
        assertTrue(isBlue(upright.getPixel(10, 50)));
    }

    /** Error path: without the server the cut-out stays off and the picture unchanged. */
    @Test
    public void portraitCutOutFailureKeepsPicture() throws Exception {
        login();
        Activity list = openDiyList();
        Activity editor = openEditor(pickPicture(list));
        server.stop();
        server = null;

        click(editor, R.id.bestLayout);
        ImageView keyCut = editor.findViewById(R.id.keyCutIv);
        click(editor, R.id.keyCutIv);
        AppHost.run(3000);
        assertEquals(R.drawable.diy_btn_switch_off_nor, shadowOf(keyCut.getDrawable()).getCreatedFromResId());
        assertFalse(editor.findViewById(R.id.nextStepIv).isEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app's main screen and taps the home tab's DIY tile. */
    private static Activity openDiyList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.patterDIYLayout) != null));
        click(main, R.id.patterDIYLayout);
        Activity list = nextShown(main);
        assertTrue(list instanceof DIYImageListActivity);
        return list;
    }

    /** Taps "add", picks from the album a 200 x 100 picture (left half red, right half blue); returns the editor's intent. */
    private static Intent pickPicture(Activity list) throws Exception {
        click(list, R.id.addLayout);
        View sheet = lastWindow(list);
        AppHost.run(600);
        sheet.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture()))));
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ImageDIYActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    /** Starts the editor and waits for the picture to show. */
    private static Activity openEditor(Intent edit) {
        ActivityController<ImageDIYActivity> controller = Robolectric.buildActivity(ImageDIYActivity.class, edit);
        // the device has OpenGL ES 2.0 (GPUImage checks it); Robolectric runs no GL, so no filter is applied here
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Activity editor = controller.setup().get();
        CropImageView crop = editor.findViewById(R.id.cropImageView);
        assertTrue(AppHost.waitFor(() -> crop.getCroppedBitmap() != null));
        return editor;
    }

    /** Selects the tool of the cut panel at the position (0 ratio, 1 rotate, 2 mirror). */
    private static void cutTool(Activity editor, int position) {
        RecyclerView tools = editor.findViewById(R.id.cutRecyclerView);
        AppHost.run(600);
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Save → "save to the cloud"; returns the consent dialog it opens. */
    private static Dialog favorite(Activity editor) {
        click(editor, R.id.saveLayout);
        View sheet = lastWindow(editor);
        AppHost.run(600);
        sheet.findViewById(R.id.favoriteTv).performClick();
        AppHost.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UploadCloudDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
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

    /** The DIY pictures among the user's picture favourites, as the server lists them. */
    private static List<ImageUrl> serverFavorites() {
        ResponseList<ImageUrl> page = fetch(AnjouRequestFactory.collectionList(new BodyCollectionList(1, 100, null)));
        List<ImageUrl> diy = new ArrayList<>();
        for (ImageUrl url : page.data) {
            if ("3".equals(url.galleryType)) {
                diy.add(url);
            }
        }
        return diy;
    }

    /** The pictures are saved as JPEG: colours are near, not exact. */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    private static int growthValue() {
        return fetch(AnjouRequestFactory.getProfile()).data.growthValue;
    }

    /** Opens the database anew, as a restarted app would. */
    private static void reopenDatabase() throws Exception {
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
    }
}
