package com.ixvevo.app.UI.AI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.commonbase.Api.vava.Response.Profile;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.API.AResponse.FingerBean;
import com.ixvevo.app.UI.AI.API.AResponse.HandMoter;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuit;
import com.ixvevo.app.UI.AI.API.AResponse.NailSuitAblumsRes;
import com.ixvevo.app.UI.AI.AModel.Finger;
import com.ixvevo.app.UI.AI.AModel.FingerModel;
import com.ixvevo.app.UI.AI.AModel.NailShape;
import com.ixvevo.app.UI.AI.AView.AIImageView;
import com.ixvevo.app.UI.AI.Adapter.NailAiAdapter;
import com.ixvevo.app.UI.AI.Adapter.NailShapeAdapter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * The AI nail try-on against the backend replacement: suits by pages, shapes, an album's suits, a hand
 * picture through check, upload and recognition, and saving the result. Camera2 and GPUImage (OpenGL) don't run
 * here: the camera's result, a picture file, is handed to the code where the camera gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NailAITest.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class NailAITest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        // the consent of the first start was given before
        AppHost.returningUser();
        ShadowGPUImage.filter = null;
        ShadowGPUImage.result = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home "AI nail" tile opens the try-on; suits load page by page; a suit and a shape change the nails. */
    @Test
    public void aiScreenFromHomePagesSuitsAndSuitAndShapeChangeTheNails() throws Exception {
        List<String> covers = addSuits(8); // 14 suits on the server: a full page of 10 and a second one
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.run(1000);
        // Discards the screens asked for during start, so that nextShown returns the AI screen and
        // nothing earlier.
        drain(main);
        AppHost.click(main, R.id.aiNailLayout);
        Activity ai = AppHost.nextShown(main);
        assertTrue(ai instanceof NailAIActivity);
        // the sample hand: the camera offered, no way back to the sample
        assertEquals(View.VISIBLE, ai.findViewById(R.id.cameraIv).getVisibility());
        assertEquals(View.GONE, ai.findViewById(R.id.tv_use_moter).getVisibility());

        RecyclerView suits = ai.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 14 suits.
        assertTrue(AppHost.waitFor(() -> suits.getAdapter().getItemCount() == 10));
        // the hottest suit is drawn first, and can be saved
        List<NailSuit> page1 = suitList(suits);
        assertEquals("98", page1.get(0).hot);
        // A suit's image at index n is drawn on finger "n", so image 1 goes on finger "1".
        assertEquals(page1.get(0).getImages().get(1), fingerImage(ai, "1"));
        assertTrue(ai.findViewById(R.id.tv_title_right).isEnabled());
        // the hand picture is scaled to cover the view and sits at its top
        assertEquals(0f, imageView(ai).getImageRect().top, 1f);

        // scrolled to the end, the second page is added
        scrollToEnd(suits);
        assertTrue(AppHost.waitFor(() -> suits.getAdapter().getItemCount() == 14));
        assertTrue(covers.contains(suitList(suits).get(13).nailUrlList.get(0)));
        // A second scroll at the end adds nothing, because the server has no more than 14 suits.
        scrollToEnd(suits);
        AppHost.run(1000);
        assertEquals(14, suits.getAdapter().getItemCount());

        // choosing a suit draws its nails
        NailSuit chosen = suitList(suits).get(12);
        // row() scrolls to the row and lays it out first, since a row that isn't bound has no view
        // to click.
        AppHost.row(suits, 12).performClick();
        assertEquals(chosen.getImages().get(3), fingerImage(ai, "3"));

        // choosing a shape puts its template on the hand
        AppHost.click(ai, R.id.shapenailLayout);
        RecyclerView shapes = ai.findViewById(R.id.shapeRecyclerView);
        NailShape round = (NailShape) ((NailShapeAdapter) shapes.getAdapter()).getItem(2);
        // Positions count from 0 and ids don't: the shape at position 2 has id 3.
        assertEquals(3, round.id);
        AppHost.row(shapes, 2).performClick();
        // Checks identity: the view holds the shape's own model, not a copy of it.
        assertSame(round.fingerModel, field(imageView(ai), "fingerModel"));
        HandMoter hand = (HandMoter) field(imageView(ai), "mHandMoter");
        assertEquals(5, hand.fingers.size());
        AppHost.run(1500);

        // the natural nail: nothing to save
        AppHost.click(ai, R.id.keynailLayout);
        AppHost.click(ai, R.id.defaultNailIv);
        assertFalse(imageView(ai).isShowFingerImage());
        // With the natural nail nothing is drawn, so the save button is turned off.
        assertFalse(ai.findViewById(R.id.tv_title_right).isEnabled());
    }

    /** An album's AI badge shows that album's suits; the album picker switches to another album's suits. */
    @Test
    public void albumBadgeShowsTheAlbumsSuits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_layout);
        // Waits both for the adapter and for "al1" from the seed data. Before loading, the adapter
        // may still be null.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && albumIds(grid).contains("al1")));
        drain(main);
        View badge = AppHost.row(grid, albumIds(grid).indexOf("al1")).findViewById(R.id.aiImageView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        AppHost.run(600);
        badge.performClick();
        // Only the intent is captured here. The test builds the screen itself from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NailAIActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("al1", intent.getStringExtra("albumId"));
        ActivityController<NailAIActivity> ai = Robolectric.buildActivity(NailAIActivity.class, intent).setup();

        RecyclerView suits = ai.get().findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> suits.getAdapter().getItemCount() == 2));
        for (NailSuit suit : suitList(suits)) {
            assertEquals("al1", suit.albumsId);
        }
        assertEquals("98", suitList(suits).get(0).hot);

        // the picker lists only albums with suits; choosing one shows its suits
        AppHost.click(ai.get(), R.id.newAlbumIv);
        // The picker is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult pick = shadowOf(ai.get()).getNextStartedActivityForResult();
        assertEquals(AlbumListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(AlbumListActivity.class, pick.intent).setup().get();
        RecyclerView albums = picker.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> albums.getAdapter().getItemCount() > 0));
        AppHost.run(500);
        // Only these two seed albums have suits, in this order.
        assertEquals(List.of("al1", "al2"), albumIds(albums));
        AppHost.row(albums, 1).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // Activities built one by one are not linked to each other, so the picker's result is
        // handed back by hand.
        shadowOf(ai.get()).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        // The old list also has 2 entries, so the wait checks the album as well as the size.
        assertTrue(AppHost.waitFor(() -> suitList(suits).size() == 2 && "al2".equals(suitList(suits).get(0).albumsId)));
    }

    /**
     * A hand picture (the camera's result) goes through the check screen and the upload; the fingers the
     * server recognised come back into the result view.
     */
    @Test
    public void handPictureIsCheckedUploadedAndRecognised() throws Exception {
        ActivityController<NailAIActivity> ai = Robolectric.buildActivity(NailAIActivity.class).setup();
        AppHost.run(1000);
        AppHost.click(ai.get(), R.id.cameraIv);
        ShadowActivity.IntentForResult camera = shadowOf(ai.get()).getNextStartedActivityForResult();
        assertEquals(CameraAIActivity.class.getName(), camera.intent.getComponent().getClassName());

        // 1080 x 1920, as a phone camera in portrait might write it.
        Activity check = checkScreenFor(camera.intent, hand(1080, 1920));
        // the beauty filter starts at 50: brightness 0.15 and the bilateral smoothing, shown as the picture
        SeekBar beauty = check.findViewById(R.id.beautySeekbar);
        // Waits for both the default of 50 and the filter being set. They may not happen at the
        // same moment.
        assertTrue(AppHost.waitFor(() -> beauty.getProgress() == 50 && ShadowGPUImage.filter != null));
        List<GPUImageFilter> filters = ((GPUImageFilterGroup) ShadowGPUImage.filter).getFilters();
        assertEquals(2, filters.size());
        // The brightness is only reachable as a private field of the filter.
        assertEquals(0.15f, (Float) field(filters.get(0), "mBrightness"), 0.001f);
        assertTrue(filters.get(1) instanceof GPUImageBilateralFilter);
        ImageView shown = check.findViewById(R.id.imageView);
        assertTrue(AppHost.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap() == ShadowGPUImage.result));
        // stretched by half the bar: 1.1 times as high
        SeekBar stretch = check.findViewById(R.id.stretchSeekbar);
        stretch.setProgress(50);
        assertEquals(1.1f, shown.getScaleY(), 0.001f);
        // Taken before the upload, for comparison with the size of the picture that went up.
        int checkedHeight = ShadowGPUImage.result.getHeight();

        AppHost.click(check, R.id.okIv);
        Intent result = nextIntent(check);
        assertEquals(NailAIActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(check.isFinishing());

        // the result screen (singleTop) gets the picture and the recognition
        String picture = result.getStringExtra("imagePath");
        assertTrue(picture.endsWith("_upload.jpg"));
        assertTrue(new File(picture).isFile());
        NailSuitAblumsRes res = (NailSuitAblumsRes) result.getSerializableExtra("suit");
        assertEquals(5, res.fingerList.size());
        // The screen is singleTop, so the same instance receives the intent through newIntent.
        ai.newIntent(result);
        AppHost.run(500);
        Activity a = ai.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_use_moter).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cameraIv).getVisibility());

        // the server scaled the hand model to the picture's size; the view holds those fingers
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture, size);
        // the filtered picture, stretched as shown, is what went up
        assertEquals(Math.round(checkedHeight * 1.1f), size.outHeight, 1);
        HandMoter hand = (HandMoter) field(imageView(a), "mHandMoter");
        assertEquals(5, hand.fingers.size());
        FingerBean thumb = hand.getFinger("0");
        // Both axes are divided by 1080. For a picture 1080 wide and 2112 high, the corner 130,450
        // becomes 130,880.
        assertEquals(scaled("130,450;113,368;155,359;172,442;", size.outWidth / 1080.0, size.outHeight / 1080.0),
                thumb.corners);
        // the first recommended suit is drawn on the recognised nails
        RecyclerView suits = a.findViewById(R.id.recyclerView);
        assertEquals(res.nailSuitList.size(), suits.getAdapter().getItemCount());
        assertEquals(res.nailSuitList.get(0).getImages().get(2), fingerImage(a, "2"));

        // back returns to the sample hand (unsaved work: asks first)
        a.onBackPressed();
        AppHost.run(300);
        // Back only asks, so the screen stays open.
        assertFalse(a.isFinishing());
    }

    /** Error path: when the upload can't reach the server, the check screen stays and nothing follows. */
    @Test
    public void failedUploadKeepsTheCheckScreen() throws Exception {
        Activity check = checkScreenFor(new Intent(), hand(720, 1280));
        // With the server stopped, the upload cannot get an answer.
        server.stop();
        AppHost.click(check, R.id.okIv);
        // Three seconds for the failure to come back before the checks.
        AppHost.run(3000);
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
        // Started again, so that tearDown has a running server to stop.
        server = BackendServer.start();
    }

    /** Saving writes the try-on picture to the pictures folder and, for a user, does the AI growth task. */
    @Test
    public void saveWritesThePictureToThePicturesFolder() throws Exception {
        AppHost.login();
        // Read before saving; the AI growth task is expected to add exactly 10.
        int growth = profile().growthValue;
        Activity ai = Robolectric.buildActivity(NailAIActivity.class).setup().get();
        RecyclerView suits = ai.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> suits.getAdapter().getItemCount() > 0));
        AppHost.run(500);

        AppHost.click(ai, R.id.tv_title_right);
        // The save sheet is a pop-up window, which the host does not lay out; lastWindow does it.
        View sheet = AppHost.lastWindow(ai);
        sheet.findViewById(R.id.saveTv).performClick();
        // on this Android version a picture outside the app's folder goes to the media store's pictures
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(ai.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues picture = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", picture.getAsString(MediaStore.Images.Media.MIME_TYPE));
        String name = picture.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        // The display name holds a full path under DCIM/Camera starting with "pre_".
        assertTrue(name, name.startsWith(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/pre_").getPath()));
        assertNotNull(AppHost.find(ShadowToast.getLatestToast().getView(), ai.getString(R.string.diy_share_saved_success)));
        assertTrue(AppHost.waitFor(() -> profile().growthValue == growth + 10));
    }

    /** The debug layout stays locked in this (not debuggable) app: ten taps on the picture don't show it. */
    @Test
    public void debugLayoutStaysLocked() {
        Activity ai = Robolectric.buildActivity(NailAIActivity.class).setup().get();
        AppHost.run(500);
        // Twelve taps, more than the ten that the test's name speaks of.
        for (int i = 0; i < 12; i++) {
            ai.findViewById(R.id.imageView).performClick();
        }
        assertEquals(View.GONE, ai.findViewById(R.id.debuglayout).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Starts the camera screen and hands it the picture file as the camera gives it (Camera2Manager's photo callback
     * goes to cropAndOpen); returns the check screen it opens.
     */
    private static Activity checkScreenFor(Intent cameraIntent, File photo) throws Exception {
        // Copying the intent keeps the caller's extras, but the target is always the camera
        // screen. An empty Intent gives a camera screen with no extras.
        Intent intent = new Intent(cameraIntent).setClass(AppApplication.getInstance(), CameraAIActivity.class);
        CameraAIActivity camera = Robolectric.buildActivity(CameraAIActivity.class, intent).setup().get();
        AppHost.layout(camera.getWindow().getDecorView());
        AppHost.run(500);
        drain(camera);
        // Empties the application's queue, so only what cropAndOpen asks for is left to wait on.
        while (shadowOf(AppApplication.getInstance()).getNextStartedActivity() != null) {
            // screens asked for earlier
        }
        // A private method looked up by name. Renaming it breaks this call at run time.
        Method taken = camera.mImpl.getClass().getDeclaredMethod("cropAndOpen", String.class);
        taken.setAccessible(true);
        taken.invoke(camera.mImpl, photo.getAbsolutePath());
        Intent next = nextIntent(camera);
        assertEquals(CameraCheckActivity.class.getName(), next.getComponent().getClassName());
        // The cropped file is written to the folder of the photo.
        assertEquals(photo.getParent(), new File(next.getStringExtra("file")).getParent());
        return Robolectric.buildActivity(CameraCheckActivity.class, next).setup().get();
    }

    /** A picture of the given size, as the camera writes it. */
    private static File hand(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 190, 170));
        // Always the same name, so each call overwrites the last picture.
        File file = new File(CachePaths.getInstance().getAIImageDir(), "photo.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * For example, "130,450;" with sx 1 and sy 2 gives "130,900;". split drops the trailing empty
     * part after the last ';'.
     */
    private static String scaled(String corners, double sx, double sy) {
        StringBuilder out = new StringBuilder();
        for (String p : corners.split(";")) {
            String[] xy = p.split(",");
            out.append(Math.round(Double.parseDouble(xy[0]) * sx)).append(',')
                    .append(Math.round(Double.parseDouble(xy[1]) * sy)).append(';');
        }
        return out.toString();
    }

    /**
     * GPUImage draws with OpenGL, which doesn't run here: this stand-in keeps the filter the code sets and gives the
     * picture back unchanged as the filtered one.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Static because the GPUImage objects the app makes are out of the test's reach. Volatile
         * because they may be set off the test thread.
         */
        static volatile GPUImageFilter filter;
        static volatile Bitmap result;
        private Bitmap image;

        /**
         * Empty, so GPUImage's own setup is never run.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected void setImage(Bitmap bitmap) {
            image = bitmap;
        }

        @Implementation
        protected void setFilter(GPUImageFilter gpuFilter) {
            filter = gpuFilter;
        }

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // A new mutable copy each call, so the test can check the shown bitmap by identity.
            result = image.copy(Bitmap.Config.ARGB_8888, true);
            return result;
        }
    }

    /** Adds suits without an album (shown in the general list) to the server; returns their cover URLs. */
    private List<String> addSuits(int count) throws Exception {
        // Reaches into the server's private store and changes the live "nailSuits" table. It must
        // run before a screen asks for suits.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field dbField = store.getClass().getDeclaredField("db");
        dbField.setAccessible(true);
        JsonArray table = ((JsonObject) dbField.get(store)).getAsJsonArray("nailSuits");
        List<String> covers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject suit = new JsonObject();
            suit.addProperty("id", "extra" + i);
            // An empty album id puts the suit in the general list.
            suit.addProperty("albumsId", "");
            // Hot runs from 30 down to 23.
            suit.addProperty("hot", String.valueOf(30 - i));
            JsonArray urls = new JsonArray();
            // Six pictures per suit; the first one is the cover returned to the caller.
            for (int n = 0; n < 6; n++) {
                urls.add(server.origin() + "/static/e0b090/extra-" + i + "-" + n + "_80x120.png");
            }
            covers.add(urls.get(0).getAsString());
            suit.add("nailUrlList", urls);
            table.add(suit);
        }
        return covers;
    }

    /** Ends a scroll of the list at its last row, as a user's fling does. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.layout(list.getRootView());
        // setScrollState is private. It only reports a change of state, so going through DRAGGING
        // makes the move to IDLE reach the scroll listeners, as at the end of a user's fling.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @SuppressWarnings("unchecked")
    private static List<NailSuit> suitList(RecyclerView list) {
        // Unchecked: the adapter's list is taken to hold NailSuit items.
        return (List<NailSuit>) ((NailAiAdapter) list.getAdapter()).getDataList();
    }

    private static List<String> albumIds(RecyclerView grid) {
        List<String> ids = new ArrayList<>();
        for (Object album : ((HomeAlbumAdapter) grid.getAdapter()).getDataList()) {
            ids.add(((Album) album).albumsId);
        }
        return ids;
    }

    private static AIImageView imageView(Activity ai) {
        return ai.findViewById(R.id.imageView);
    }

    /** The picture URL the try-on view draws on the given finger ("0" thumb .. "4"). */
    @SuppressWarnings("unchecked")
    private static String fingerImage(Activity ai, String finger) throws Exception {
        // Keys run from "0" (thumb) to "4".
        Map<String, Finger> fingers = (Map<String, Finger>) field(imageView(ai), "fingerMap");
        return (String) field(fingers.get(finger), "httpImg");
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only the runtime class is searched, so a field declared in a superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits for the next screen the activity asks for. */
    private static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        // The array lets the lambda hand the intent back.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void drain(Activity activity) {
        // Discards every intent asked for so far. The loop body is empty on purpose.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens asked for earlier
        }
    }

    private static Profile profile() {
        // Only the data part of the profile answer; fetch fails after ten seconds without one.
        return AppHost.fetch(AnjouRequestFactory.getProfile()).data;
    }
}
