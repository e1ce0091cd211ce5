package com.ixvevo.app.UI.AnjouGalley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixvevo.app.AppHost.fetch;
import static com.ixvevo.app.AppHost.login;
import static com.ixvevo.app.AppHost.nextShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Api.Home.BodyCollectionList;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Model.Home.ImageUrl;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.ImagePreViewDialog;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // Each test gets its own server started here and stopped in tearDown.
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        // Stopped after every test, since setUp starts a new one each time.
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
        // gp26 must not be collected yet, so the later check shows that the tap collected it.
        assertFalse(collectedPictures().contains("gp26"));

        // the newest picture is first; it opens in the preview, not yet collected
        clickItem(grid, 0);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePreViewDialog);
        TextView like = preview.findViewById(R.id.likeTv);
        // The label must first show the uncollected text. A tap before the preview has loaded its
        // state would be checked against the wrong starting label.
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.diy_share_favorite).contentEquals(like.getText())));
        // Leaves more than a second before tapping the label, a longer pause than clickItem leaves
        // between taps.
        AppHost.run(1100);
        like.performClick();
        assertTrue(AppHost.waitFor(() -> collectedPictures().contains("gp26")));
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.diy_share_cancel_favorite).contentEquals(like.getText())));
        preview.dismiss();

        // the heart on the tab opens the picture favorites, which list it
        AppHost.click(main, R.id.likeIv);
        Activity favorites = nextShown(main);
        assertTrue(favorites instanceof AnjouGalleyCollectActivity);
        RecyclerView list = favorites.findViewById(R.id.rv_layout);
        // Three pictures: the two the user already holds on the server, plus gp26.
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
        // Back to the two pictures held before gp26 was collected.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    /** Search: pictures by a picture tag, albums by an album keyword, and the empty state of a search without result. */
    @Test
    public void searchPicturesByTagAndAlbumsByKeyword() {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The tag chips load from the server, so the test waits for the chip before tapping it.
        assertTrue(AppHost.waitFor(() -> AppHost.find(search.findViewById(R.id.tabPicture), "亮片") != null));
        AppHost.run(600);
        AppHost.find(search.findViewById(R.id.tabPicture), "亮片").performClick();

        Activity pictures = nextShown(search);
        assertTrue(pictures instanceof AnjouSearchActivity);
        RecyclerView found = pictures.findViewById(R.id.rv_layout);
        // nine gallery pictures carry the tag
        assertTrue(AppHost.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 9));
        // a keyword searched on the picture tab is what the album tab first searches
        EditText pictureBox = pictures.findViewById(R.id.searchEt);
        pictureBox.setText("婚礼");
        pictureBox.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.click(pictures, R.id.albumLayout);
        assertTrue(AppHost.waitFor(() -> AppHost.find(pictures.getWindow().getDecorView(), "婚礼珍珠") != null));

        // Back on the first search screen, this time on the album tab.
        assertTrue(AppHost.waitFor(() -> AppHost.find(search.findViewById(R.id.tabAlbum), "婚礼") != null));
        AppHost.run(600);
        AppHost.find(search.findViewById(R.id.tabAlbum), "婚礼").performClick();
        Activity albums = nextShown(search);
        assertTrue(albums instanceof AnjouSearchActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.find(albums.getWindow().getDecorView(), "婚礼珍珠") != null));

        // a keyword nothing matches shows the "nothing found" state
        EditText box = albums.findViewById(R.id.searchEt);
        box.setText("没有这种款式");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitFor(() -> AppHost.find(albums.getWindow().getDecorView(),
                albums.getString(R.string.home_can_not_search_album)) != null));
        // The album found by the earlier search must be gone from the screen, not just covered by
        // the empty state.
        assertTrue(AppHost.waitFor(() -> AppHost.find(albums.getWindow().getDecorView(), "婚礼珍珠") == null));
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
        // The first item's id label, shown once the preview has loaded it.
        assertTrue(AppHost.waitFor(() -> "ID:G0017".contentEquals(id.getText())));
        preview.dismiss();

        Activity shared = Robolectric.buildActivity(com.ixvevo.app.UI.Community.CommunityUploadActivity.class).setup().get();
        assertEquals(shared.getString(R.string.home_upload), ((TextView) shared.findViewById(R.id.titleTv)).getText().toString());
        RecyclerView sharedList = shared.findViewById(R.id.rv_layout);
        // Four shared patterns are expected on the server.
        assertTrue(AppHost.waitFor(() -> sharedList.getAdapter().getItemCount() == 4));
        clickItem(sharedList, 0);
        Dialog sharedPreview = ShadowDialog.getLatestDialog();
        assertTrue(sharedPreview instanceof ImagePreViewDialog && sharedPreview.isShowing());
        TextView sharedId = sharedPreview.findViewById(R.id.likeId);
        assertTrue(AppHost.waitFor(() -> "ID:S0004".contentEquals(sharedId.getText())));
    }

    /** My favorites: pictures and albums are listed; several are selected in edit mode and removed at once. */
    @Test
    public void myFavoritesSelectSeveralAndRemove() {
        login();
        fetch(AnjouRequestFactory.albumCollectAdd("al1"));
        fetch(AnjouRequestFactory.albumCollectAdd("al2"));
        // Three albums: the one the user already holds (al8) and the two added above.
        assertEquals(3, collectedAlbums().size());

        // my center tab -> favorites
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.click(main, R.id.mycenterLayout);
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.rl_mycenter_favorite) != null
                && main.findViewById(R.id.rl_mycenter_favorite).isShown()));
        // getNextStartedActivity removes each intent it returns. This empty loop drains the
        // screens queued at start, on both the activity and the application. Afterwards nextShown
        // returns the favorites screen and not one of those.
        while (shadowOf(main).getNextStartedActivity() != null
                || shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen asked for at its start
        }
        AppHost.run(500);
        AppHost.click(main, R.id.rl_mycenter_favorite);
        Activity favorites = nextShown(main);
        assertTrue(favorites instanceof com.ixvevo.app.UI.MyCenter.FavoritesActivity);
        RecyclerView pictures = favorites.findViewById(R.id.rv_layout);
        // Only the two pictures held on the server, because this test collects none.
        assertTrue(AppHost.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2));

        // pictures: edit, pick both, remove, confirm
        AppHost.click(favorites, R.id.ll_title_right);
        // Edit mode shows the remove bar.
        assertTrue(favorites.findViewById(R.id.ll_favorites_remove).isShown());
        clickItem(pictures, 0);
        clickItem(pictures, 1);
        confirmRemove(favorites);
        assertTrue(AppHost.waitFor(() -> collectedPictures().isEmpty()));
        assertTrue(AppHost.waitFor(() -> pictures.getAdapter().getItemCount() == 0));

        // albums: three listed; edit, pick two, remove, confirm
        AppHost.click(favorites, R.id.albumLayout);
        assertTrue(AppHost.waitFor(() -> albumList(favorites) != null && albumList(favorites).getAdapter().getItemCount() == 3));
        RecyclerView albums = albumList(favorites);
        AppHost.click(favorites, R.id.ll_title_right);
        clickItem(albums, 0);
        clickItem(albums, 1);
        confirmRemove(favorites);
        assertTrue(AppHost.waitFor(() -> collectedAlbums().size() == 1));
        // Positions 0 and 1 must be the two albums just added, so the held one, al8, is what
        // remains.
        assertEquals("al8", collectedAlbums().get(0));
        assertTrue(AppHost.waitFor(() -> albums.getAdapter().getItemCount() == 1));
    }

    /** An album in my favorites opens its collected pictures. */
    @Test
    public void favoriteAlbumOpensItsPictures() {
        login();
        fetch(AnjouRequestFactory.albumCollectAdd("al3"));
        Activity favorites = Robolectric.buildActivity(com.ixvevo.app.UI.MyCenter.FavoritesActivity.class).setup().get();
        AppHost.click(favorites, R.id.albumLayout);
        // Two albums: the one already held and al3.
        assertTrue(AppHost.waitFor(() -> albumList(favorites) != null && albumList(favorites).getAdapter().getItemCount() == 2));
        clickItem(albumList(favorites), 0);
        Activity album = nextShown(favorites);
        assertTrue(album instanceof com.ixvevo.app.UI.MyCenter.AlbumPreActivity);
        RecyclerView pictures = album.findViewById(R.id.rv_layout);
        // The first album listed must hold five collected pictures.
        assertTrue(AppHost.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 5));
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
        assertTrue(nextShown(hot) instanceof LoginActivity);
        // The label keeps the uncollected text, so nothing was collected.
        assertEquals(hot.getString(R.string.diy_share_favorite), like.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Ids of the pictures the logged-in user has collected, as the server holds them. */
    private static List<String> collectedPictures() {
        List<String> ids = new ArrayList<>();
        // One page of up to 100 is read, enough for every collection these tests make.
        List<ImageUrl> pictures = fetch(AnjouRequestFactory.collectionList(new BodyCollectionList(1, 100, null))).data;
        // A null list counts as empty, so a check for "nothing collected" holds when the server
        // sends no list.
        for (ImageUrl picture : pictures == null ? new ArrayList<ImageUrl>() : pictures) {
            ids.add(picture.id);
        }
        return ids;
    }

    /** Ids of the albums the logged-in user has collected, as the server holds them. */
    private static List<String> collectedAlbums() {
        List<String> ids = new ArrayList<>();
        List<AlbumCollect> albums = fetch(AnjouRequestFactory.collectionAlbumList(new BodyPage(1, 100))).data;
        for (AlbumCollect album : albums == null ? new ArrayList<AlbumCollect>() : albums) {
            ids.add(album.albumsId);
        }
        return ids;
    }

    /** Taps "remove" in the edit mode of my favorites and confirms in the sheet that opens. */
    private static void confirmRemove(Activity favorites) {
        AppHost.click(favorites, R.id.ll_favorites_remove);
        // The confirm sheet opens as a dialog; it is tapped only once it shows.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_favorite_dialog_confirm).performClick();
    }

    /** Taps the item at the position of a list, after the pause a user leaves between taps. */
    private static void clickItem(RecyclerView list, int position) {
        AppHost.run(600);
        // Lays the list out 480 px wide and at most 4000 px high so the holders are bound. An item
        // that does not fit in that height has no holder, and assertNotNull fails.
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
            // Returns only a fragment whose view exists; null until the tab has been shown.
            if (f instanceof com.ixvevo.app.UI.MyCenter.FavaritesAlbumFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_layout);
            }
        }
        return null;
    }

}
