package com.ixvevo.app.UI.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Model.Home.Video;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.VideoListAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * Video tutorials: the home tile lists the server's videos and opens one in the
 * player, which plays the video's URL; full screen follows the device turning and the close
 * button brings the player back; a URL that fails shows the player's error message. The host's
 * MediaPlayer is Robolectric's: the test says which URLs play (media info) and which fail.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Started fresh for each test; tearDown stops it again.
     */
    private BackendServer server;
    /**
     * Every MediaPlayer shadow the code under test creates, in order of creation. The newest one
     * belongs to the player screen that opened last.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        // Registered before any screen is built, so the player the screen creates is recorded. The
        // listener is static and replaced in every test, so each test collects into its own list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // Null when startBackendAndApp threw; tearDown still runs then.
        if (server != null) {
            server.stop();
        }
    }

    /** Home tile → the list of the server's videos → the player plays the tapped video's URL. */
    @Test
    public void homeTileListsVideosAndPlaysOne() {
        List<Video> expected = serverVideos();
        // The tests below open rows 0, 1 and 2 by position, so the server must list exactly three
        // videos.
        assertEquals(3, expected.size());
        Activity list = openVideoList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<Video> shown = ((VideoListAdapter) rows.getAdapter()).getDataList();
        assertEquals(titles(expected), titles(shown));
        assertEquals(expected.get(0).videoTitle, ((TextView) AppHost.row(rows, 0).findViewById(R.id.titleTv)).getText().toString());

        Video video = expected.get(1);
        // Registered before the player screen opens the URL. 200000 ms is 200 s, or 3 min 20 s,
        // which the screen shows as "03:20" below.
        playable(list, video.videoUrl, 200000);
        Activity player = openPlayer(list, rows, 1);
        assertEquals(video.videoTitle, ((TextView) player.findViewById(R.id.titleTv)).getText().toString());

        AppHost.click(player, R.id.video_play_iv);
        // Polled, because the player reaches STARTED only after the looper runs. The newest shadow
        // is the one this screen made.
        assertTrue(AppHost.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED));
        ShadowMediaPlayer playing = players.get(players.size() - 1);
        // The player plays the URL of the tapped row, not that of some other row.
        assertEquals(Uri.parse(video.videoUrl), playing.getSourceUri());
        // The cover goes away once playing. The failing-URL test checks that it stays up.
        assertEquals(View.GONE, player.findViewById(R.id.imageView).getVisibility());
        assertEquals("03:20", ((TextView) player.findViewById(R.id.video_total_time_tv)).getText().toString());

        // The list's banner opens the main screen on the tab it names (destination 6: the gallery).
        AppHost.tapBanner(list.getWindow().getDecorView(), "6");
        // The started activity is only recorded, not launched. Reading it here also takes it off
        // Robolectric's queue.
        Intent main = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // -1 as the default, so a missing extra fails the check instead of passing as 0.
        assertEquals(1, main.getIntExtra("index", -1));
    }

    /** Turning the device gives the full-screen player, its close button the normal one. */
    @Test
    public void fullScreenAndBack() {
        List<Video> videos = serverVideos();
        // Clears the sensors that earlier tests registered, so the only accelerometer is the one
        // made here.
        ShadowSensorManager.reset();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Activity list = openVideoList();
        SensorManager sensors = (SensorManager) list.getSystemService(Context.SENSOR_SERVICE);
        // Added to the list screen's SensorManager before the player screen opens, so the sensor
        // is there when that screen starts.
        shadowOf(sensors).addSensor(accelerometer);
        playable(list, videos.get(0).videoUrl, 200000);
        Activity player = openPlayer(list, list.findViewById(R.id.recyclerView), 0);

        // held sideways: gravity along the x axis
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0f, 0f}).build());
        // Lets the work posted by the sensor event run before the checks.
        AppHost.run(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.controlFullLayout).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.titlebarFullLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.controlLayout).getVisibility());
        // Masks one flag bit: non-zero in full screen, 0 again after closing.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // No sensor event is sent: the button alone has to bring back portrait.
        AppHost.click(player, R.id.closeFullIv);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.findViewById(R.id.controlLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.controlFullLayout).getVisibility());
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A video whose URL fails to open leaves the cover up and shows the network message. */
    @Test
    public void failingUrlShowsTheErrorMessage() {
        List<Video> videos = serverVideos();
        Activity list = openVideoList();
        Video video = videos.get(2);
        // Keyed by the same DataSource form that playable uses, so opening this URI throws the
        // IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(list, Uri.parse(video.videoUrl)), new IOException("unreachable"));
        Activity player = openPlayer(list, list.findViewById(R.id.recyclerView), 2);

        AppHost.click(player, R.id.video_play_iv);
        String message = player.getString(R.string.common_network_anomaly);
        // Polled, because the error arrives after the failed open. The text may sit anywhere under
        // the decor view.
        assertTrue(AppHost.waitFor(() -> AppHost.find(player.getWindow().getDecorView(), message) != null));
        assertEquals(View.VISIBLE, player.findViewById(R.id.imageView).getVisibility());
        // The duration is never known, so the total time stays at zero.
        assertEquals("00:00", ((TextView) player.findViewById(R.id.video_total_time_tv)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Home → the video tutorials tile → the list, once the server's videos are shown. */
    private static Activity openVideoList() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.click(main, R.id.videoTutorialsLayout);
        Activity list = AppHost.nextShown(main);
        assertEquals(VideoListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list loads from the server, so the test waits until the adapter has rows.
        assertTrue(AppHost.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        return list;
    }

    /** Taps a row of the list and starts the player screen it asks for. */
    private static Activity openPlayer(Activity list, RecyclerView rows, int position) {
        // The same pause a user leaves between taps, as AccountTest.click does.
        AppHost.run(600);
        AppHost.row(rows, position).performClick();
        Activity player = AppHost.nextShown(list);
        assertEquals(VideoPlayActivity.class, player.getClass());
        return player;
    }

    /** The host's player can open this URL: a video of the given length, prepared at once. */
    private static void playable(Context context, String url, int durationMs) {
        // The 0 is the preparation delay, so the video is prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static List<String> titles(List<Video> videos) {
        List<String> titles = new ArrayList<>();
        for (Video v : videos) {
            titles.add(v.videoTitle);
        }
        return titles;
    }

    /** The video list as the server gives it now. */
    private static List<Video> serverVideos() {
        // The request the app itself uses, so the expected list matches what the screen gets.
        ResponseData<List<Video>> response = AppHost.fetch(AnjouRequestFactory.videoList());
        return response.data;
    }
}
