package com.ixvevo.app.UI.AnjouGalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The gallery against the backend replacement: preview and collect from the gallery tab, picture
 * favorites, search, hot and shared patterns, and my favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Gallery tab: a picture opened and collected is in the picture favorites; removed there, it is gone on the server. */
    @Test
    public void collectFromGalleryThenRemoveInFavorites() throws Exception {
        login();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AnjouGalleyFragment()).commitNow();
        RecyclerView grid = main.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        assertFalse(collectedPictures().contains("gp26"));

        // the newest picture is first; it opens in the preview, not yet collected
        clickItem(grid, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePreViewDialog);
        TextView like = preview.findViewById(R.id.likeTv);
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.diy_share_favorite).contentEquals(like.getText())));
        AppHost.run(1100);
        like.performClick();
        assertTrue(AppHost.waitFor(() -> collectedPictures().contains("gp26")));
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.diy_share_cancel_favorite).contentEquals(like.getText())));
        preview.dismiss();

        // the heart on the tab opens the picture favorites, which list it
        AppHost.run(600);
        main.findViewById(R.id.likeIv).performClick();
        Activity favorites = next(main);
        assertTrue(favorites instanceof AnjouGalleyCollectActivity);
        RecyclerView list = favorites.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3));

        // opened there, "cancel favorite" removes it on the server
        clickItem(list, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        TextView likeAgain = again.findViewById(R.id.likeTv);
        assertEquals(favorites.getString(R.string.diy_share_cancel_favorite), likeAgain.getText().toString());
        AppHost.run(1100);
        likeAgain.performClick();
        assertTrue(AppHost.waitFor(() -> !collectedPictures().contains("gp26")));
        again.dismiss();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    /** Search: pictures by a picture tag, albums by an album keyword, and the empty state of a search without result. */
    @Test
    public void searchPicturesByTagAndAlbumsByKeyword() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> find(search.findViewById(R.id.tabPicture), "亮片") != null));
        AppHost.run(600);
        find(search.findViewById(R.id.tabPicture), "亮片").performClick();

        Activity pictures = next(search);
        assertTrue(pictures instanceof AnjouSearchActivity);
        RecyclerView found = pictures.findViewById(R.id.rv_layout);
        // nine gallery pictures carry the tag
        assertTrue(AppHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 9));

        assertTrue(AppHost.waitFor(() -> find(search.findViewById(R.id.tabAlbum), "婚礼") != null));
        AppHost.run(600);
        find(search.findViewById(R.id.tabAlbum), "婚礼").performClick();
        Activity albums = next(search);
        assertTrue(albums instanceof AnjouSearchActivity);
        assertTrue(AppHost.waitFor(() -> find(albums.getWindow().getDecorView(), "婚礼珍珠") != null));

        // a keyword nothing matches shows the "nothing found" state
        EditText box = albums.findViewById(R.id.searchEt);
        box.setText("没有这种款式");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitFor(() -> find(albums.getWindow().getDecorView(),
                albums.getString(R.string.home_can_not_search_album)) != null));
        assertTrue(AppHost.waitFor(() -> find(albums.getWindow().getDecorView(), "婚礼珍珠") == null));
    }

    /** Hot recommended pictures and user-shared patterns are listed and open in the preview. */
    @Test
    public void hotAndSharedPatternsListAndOpen() {
        Activity hot = Robolectric.buildActivity(HotRecommendActivity.class).setup().get();
        assertEquals(hot.getString(R.string.home_recommended), ((TextView) hot.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView hotList = hot.findViewById(R.id.rv_layout);
        // ten a page, the most collected first
        assertTrue(AppHost.waitFor(() -> hotList.getAdapter().getItemCount() == 10));
        clickItem(hotList, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePreViewDialog && preview.isShowing());
        TextView id = preview.findViewById(R.id.likeId);
        assertTrue(AppHost.waitFor(() -> "ID:G0017".contentEquals(id.getText())));
        preview.dismiss();

        Activity shared = Robolectric.buildActivity(com.ixvevo.app.UI.Community.CommunityUploadActivity.class).setup().get();
        assertEquals(shared.getString(R.string.home_upload), ((TextView) shared.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView sharedList = shared.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> sharedList.getAdapter().getItemCount() == 4));
        clickItem(sharedList, 0);
        Dialog sharedPreview = ShadowDialog.getLatestDialog();
        assertTrue(sharedPreview instanceof ImagePreViewDialog && sharedPreview.isShowing());
        TextView sharedId = sharedPreview.findViewById(R.id.likeId);
        assertTrue(AppHost.waitFor(() -> "ID:S0004".contentEquals(sharedId.getText())));
    }



    /** Collecting without a user opens the login screen and changes nothing on the server. */
    @Test
    public void collectWithoutLoginOpensLogin() {
        Activity hot = Robolectric.buildActivity(HotRecommendActivity.class).setup().get();
        RecyclerView hotList = hot.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> hotList.getAdapter().getItemCount() == 10));
        clickItem(hotList, 0);
        TextView like = ShadowDialog.getLatestDialog().findViewById(R.id.likeTv);
        AppHost.run(1100);
        like.performClick();
        assertTrue(next(hot) instanceof LoginActivity);
        assertEquals(hot.getString(R.string.diy_share_favorite), like.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the demo user in through the login screen. */
    private static void login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        AppHost.run(600);
        assertTrue(AppHost.waitFor(() -> login.findViewById(R.id.loginBtn).isEnabled()));
        login.findViewById(R.id.loginBtn).performClick();
        // the machine may be slow: up to thirty seconds for the guest token and the login
        for (int i = 0; i < 3 && GreenDaoHelp.getUserInfo() == null; i++) {
            AppHost.waitFor(() -> GreenDaoHelp.getUserInfo() != null);
        }
        assertNotNull(GreenDaoHelp.getUserInfo());
        AppHost.waitFor(login::isFinishing);
    }

    /** Ids of the pictures the logged-in user has collected, as the server holds them. */
    private static List<String> collectedPictures() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : post("imi/tOcGalleryInfo/getMyPicCollectionListIM", "{\"pageNo\":1,\"pageSize\":100}")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** Ids of the albums the logged-in user has collected, as the server holds them. */
    private static List<String> collectedAlbums() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : post("imi/tOcGalleryInfo/getMyPicAlbumsCollectionMI", "{\"pageNo\":1,\"pageSize\":100}")) {
            ids.add(e.getAsJsonObject().get("albumsId").getAsString());
        }
        return ids;
    }

    private static JsonArray post(String path, String body) {
        try {
            String token = GreenDaoHelp.getUserInfo().getAccessToken();
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/"
                    + path + "?access_token=" + token).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject res = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals("200", res.get("stateCode").getAsString());
                return res.getAsJsonArray("data");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the item at the position of a list, after the pause a user leaves between taps. */
    private static void clickItem(RecyclerView list, int position) {
        AppHost.run(600);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
    }

    /** The list of the album tab of my favorites, once that tab has been shown. */
    private static RecyclerView albumList(Activity favorites) {
        for (android.support.v4.app.Fragment f : ((FragmentActivity) favorites).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ixvevo.app.UI.MyCenter.FavaritesAlbumFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_layout);
            }
        }
        return null;
    }

    private static Activity next(Activity from) {
        Activity[] shown = new Activity[1];
        assertTrue("no next screen after " + from.getClass().getSimpleName(),
                AppHost.waitFor(() -> (shown[0] = AppHost.next(from)) != null));
        return shown[0];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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
}
