/*
 * Drives the feedback flow end to end under Robolectric against a stub backend that is started
 * fresh for each test. One test saves two pictures served by the backend into the app's external
 * camera folder and lists them through a fake media store. It then picks them in the album screen,
 * submits, and checks both the stored feedback and that each returned URL serves the same bytes.
 * The other test checks that the send button tracks whether the text is empty. The static PICTURES
 * list is shared by the test and the provider, so it must be filled before the album queries it.
 */
package com.ixvevo.app.UI.Found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * Feedback: a category, text and two pictures from the phone's album, uploaded and then sent to
 * the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The phone's pictures, as the media store lists them. */
    private static final List<File> PICTURES = new ArrayList<>();

    /**
     * Started in setUp and stopped in tearDown, so each test sees only its own submissions;
     * feedbacks() reads this instance.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Text and two album pictures: the pictures are uploaded and the server holds the feedback with their URLs. */
    @Test
    public void sendFeedbackWithTwoPictures() throws Exception {
        AppHost.login();
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the app finds them already held when
        // it reads the pictures.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // PICTURES is static and outlives a single test, so it is emptied first; otherwise files
        // from an earlier run would also be listed.
        PICTURES.clear();
        // Index 0 is nail1 and index 1 is nail2; the byte check at the end relies on this order.
        PICTURES.add(picture(new File(dir, "nail1.png"), "/static/f4a6c8/p1_120x120.png"));
        PICTURES.add(picture(new File(dir, "nail2.png"), "/static/a0c4e8/p2_120x120.png"));
        // Registering under the media store authority routes the app's MediaStore queries to
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AppHost.click(feedback, R.id.layoutApp);
        Activity detail = AppHost.nextShown(feedback);
        assertTrue(detail instanceof FeedbackDetailActivity);

        ((EditText) detail.findViewById(R.id.feedbackEt)).setText("收藏列表有时加载很慢");
        AppHost.click(detail, R.id.imgSelectTv);
        Activity album = AppHost.nextShown(detail);
        assertTrue(album instanceof MultipleAlbumActivity);
        RecyclerView grid = album.findViewById(R.id.gridImageRecyclerView);
        // Both pictures must be in the adapter before the grid is laid out, because getChildAt
        // below only sees views that layout created.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2));
        AppHost.layout(grid);
        // the album lists the newest picture first: nail2, then nail1, are chosen
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        // feedback takes at most three pictures, and the done label counts against that limit
        assertEquals(album.getString(R.string.diy_done) + "(2/3)", ((TextView) album.findViewById(R.id.previewDone)).getText().toString());
        AppHost.click(album, R.id.previewDone);
        assertTrue(album.isFinishing());
        RecyclerView chosen = detail.findViewById(R.id.recyclerView);
        assertEquals(2, chosen.getAdapter().getItemCount());

        AppHost.click(detail, R.id.commitTv);
        assertTrue(AppHost.waitFor(detail::isFinishing));

        // Exactly one stored entry proves the commit sent a single feedback.
        List<JsonObject> held = feedbacks();
        assertEquals(1, held.size());
        JsonObject sent = held.get(0);
        assertEquals("收藏列表有时加载很慢", sent.get("content").getAsString());
        // questionTitle must match the label of the category row tapped on the first screen.
        assertEquals(text(feedback, R.id.layoutApp), sent.get("questionTitle").getAsString());
        JsonArray urls = sent.getAsJsonArray("picUrlList");
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) {
            String url = urls.get(i).getAsString();
            assertTrue(url, url.startsWith("/tutu/ugc/article/pic/"));
            try (InputStream in = new URL(server.origin() + url).openStream()) {
                // URLs come back in pick order, which is newest first: urls[0] is nail2, so 1 - i
                // gives PICTURES index 1, and urls[1] is nail1, giving index 0.
                assertArrayEquals(Files.readAllBytes(PICTURES.get(1 - i).toPath()), in.readAllBytes());
            }
        }
    }

    /** Empty text: the send button stays disabled and nothing reaches the server. */
    @Test
    public void emptyTextIsRefused() throws Exception {
        AppHost.login();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        AppHost.click(feedback, R.id.layoutScreen);
        Activity detail = AppHost.nextShown(feedback);
        View send = detail.findViewById(R.id.commitTv);
        assertFalse(send.isEnabled());

        ((EditText) detail.findViewById(R.id.feedbackEt)).setText("x");
        assertTrue(send.isEnabled());
        ((EditText) detail.findViewById(R.id.feedbackEt)).setText("");
        assertFalse(send.isEnabled());
        // Lets pending work run, so that a stray submission would show up in the two checks below.
        AppHost.run(1000);
        assertFalse(detail.isFinishing());
        assertEquals(0, feedbacks().size());
    }

    // ---------------------------------------------------------------- helpers

    /** The phone's media store with the test's pictures. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only these four columns are offered; projection, selection and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED});
            // Any URI containing "video" gets an empty cursor, so only the two pictures appear in
            // the album.
            if (!uri.toString().contains("video")) {
                // DATE_ADDED rises by one per file from a fixed base: nail1 gets 1700000000 and
                // nail2 gets 1700000001. That makes nail2 the newest picture, so it is listed
                // first.
                long added = 1700000000L;
                for (File file : PICTURES) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), "Camera", "image/png", added++});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing and return null or 0, since the test only needs
            // query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Saves a picture the server serves into the phone's camera folder. */
    private File picture(File file, String path) throws Exception {
        // The whole response is read into memory and written out; both streams close even if the
        // download fails, and the exception then reaches the test.
        try (InputStream in = new URL(server.origin() + path).openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        return file;
    }

    /** The feedback the backend replacement holds (it has no reading endpoint for it). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> feedbacks() throws Exception {
        // Reaches the server's private store field and its all(String) method by name, so renaming
        // either one fails only at run time with a reflection exception.
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<JsonObject>) all.invoke(store, "feedbacks");
    }

    private static String text(Activity activity, int rowId) {
        android.view.ViewGroup row = activity.findViewById(rowId);
        // Expects the row to be a ViewGroup whose first child is a TextView; any other layout
        // fails here with a ClassCastException.
        return ((android.widget.TextView) row.getChildAt(0)).getText().toString();
    }
}
