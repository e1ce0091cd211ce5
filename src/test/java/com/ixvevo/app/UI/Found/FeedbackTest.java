package com.ixvevo.app.UI.Found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.MultipleAlbumActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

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

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
        // The folders are found anew for this test's app, as a new process would.
        com.ixvevo.app.Global.CachePaths.instance = null;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /** Empty text: the send button stays disabled and nothing reaches the server. */
    @Test
    public void emptyTextIsRefused() throws Exception {
        login();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.layoutScreen);
        Activity detail = next(feedback);
        View send = detail.findViewById(R.id.commitTv);
        assertFalse(send.isEnabled());

        ((EditText) detail.findViewById(R.id.feedbackEt)).setText("x");
        assertTrue(send.isEnabled());
        ((EditText) detail.findViewById(R.id.feedbackEt)).setText("");
        assertFalse(send.isEnabled());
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
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED});
            if (!uri.toString().contains("video")) {
                long added = 1700000000L;
                for (File file : PICTURES) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), "Camera", "image/png", added++});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
        try (InputStream in = new URL(server.origin() + path).openStream();
             FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        return file;
    }

    /** The feedback the backend replacement holds (it has no reading endpoint for it). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> feedbacks() throws Exception {
        Field storeField = BackendServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Method all = store.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<JsonObject>) all.invoke(store, "feedbacks");
    }

    /** Logs the demo account in on the login screen. */
    private static void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        click(login, R.id.loginBtn);
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertNotNull(GreenDaoHelp.getUserInfo());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static String text(Activity activity, int rowId) {
        android.view.ViewGroup row = activity.findViewById(rowId);
        return ((android.widget.TextView) row.getChildAt(0)).getText().toString();
    }

    private static Activity next(Activity from) {
        Activity[] shown = new Activity[1];
        assertTrue("no next screen after " + from.getClass().getSimpleName(),
                AppHost.waitFor(() -> (shown[0] = AppHost.next(from)) != null));
        return shown[0];
    }

    /** Taps a view, after the pause a user leaves between taps. */
    private static void click(Activity activity, int id) {
        AppHost.run(600);
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
    }
}
