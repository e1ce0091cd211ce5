package com.ixvevo.app.UI.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixvevo.app.AppHost.fetch;
import static com.ixvevo.app.AppHost.layout;
import static com.ixvevo.app.AppHost.lastWindow;
import static com.ixvevo.app.AppHost.login;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.ABody.BodyAlbumDetail;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Api.Home.BodyPageAi;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.AlbumCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.AlbumTagAdapter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * Home tab albums and the album detail: albums of a tag with load-more, like and
 * collect, the share that unlocks a locked album, comments, replies and reports; run against the
 * backend replacement through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        // The flag is static and would leak into the next test.
        // lockedAlbumStaysLockedWhenTheShareFails needs it false.
        ShareAction.platformAppInstalled = false;
        // server is null when setUp failed before assigning it.
        if (server != null) {
            server.stop();
        }
    }

    /** A tag shows its albums, load-more brings page 2; a guest's like asks for login. */
    @Test
    public void browseAlbumsOfTagAndLoadPage2() {
        MainActivity main = home();
        RecyclerView tags = main.findViewById(R.id.albumTagRecyclerView);
        List<AlbumTag> tagList = ((AlbumTagAdapter) tags.getAdapter()).getDataList();
        assertEquals("0", tagList.get(0).id);

        // the tag with the most albums on the server; tapping it filters the grid
        AlbumTag tag = null;
        // The first tag is left out of the search. Starting at -1 means some tag is always chosen,
        // even one with no albums.
        int most = -1;
        for (AlbumTag t : tagList.subList(1, tagList.size())) {
            int n = serverAlbums(t.id).size();
            if (n > most) {
                most = n;
                tag = t;
            }
        }
        // The grid pages by 24, so at least 25 albums are needed for load-more to bring anything.
        assertTrue("a tag needs more than one page (24) of albums", most > 24);
        clickRow(tags, tagList.indexOf(tag));
        List<Album> expected = serverAlbums(tag.id);
        assertTrue(AppHost.waitFor(() -> ids(grid(main)).equals(ids(expected.subList(0, 24)))));

        // pulling up loads page 2 and appends it
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Page 2 adds at most 24. A tag with 30 albums shows 30, and one with 100 shows 48.
        assertTrue(AppHost.waitFor(() -> ids(grid(main)).equals(ids(expected.subList(0, Math.min(48, expected.size()))))));

        // liking from the grid is behind the login gate
        AppHost.run(600);
        // Drains the screens started earlier, so the next check sees only what the like tap
        // started. The loop body is empty on purpose.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for before the tap
        }
        AppHost.row(grid(main), 0).findViewById(R.id.likeStatusIv).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The tap must start exactly one screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Open an album from the grid, like it and collect it; uncollect removes it again. */
    @Test
    public void likeAndCollectAlbum() {
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al1");
        Activity a = detail.get();
        int praiseBefore = serverDetail("al1").praiseNum;

        AppHost.click(a, R.id.praiseIv);
        assertTrue(AppHost.waitFor(() -> serverDetail("al1").hasPraise));
        assertEquals(praiseBefore + 1, serverDetail("al1").praiseNum);
        // After a like the button is disabled, so the same user cannot like twice.
        assertFalse(a.findViewById(R.id.praiseIv).isEnabled());

        AppHost.click(a, R.id.favoriteIv);
        assertTrue(AppHost.waitFor(() -> favorites().contains("al1")));
        assertEquals(a.getString(R.string.diy_share_cancel_favorite), ((TextView) a.findViewById(R.id.favoriteIv)).getText().toString());

        AppHost.click(a, R.id.favoriteIv);
        assertTrue(AppHost.waitFor(() -> !favorites().contains("al1")));
    }

    /**
     * Collecting a locked album asks for a share; a completed share (the platform app is there)
     * unlocks the album for the user, and the collect then goes through.
     */
    @Test
    public void lockedAlbumSharedThenCollected() {
        ShareAction.platformAppInstalled = true;
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al4");
        Activity a = detail.get();
        // al4 starts locked (1). After the share it is expected to be 0.
        assertEquals(1, serverDetail("al4").lockStatus);

        askToShareForCollect(a);
        a.findViewById(R.id.qqTv).performClick();
        assertTrue(AppHost.waitFor(() -> a.findViewById(R.id.albumShareView).getVisibility() != View.VISIBLE));
        // back from the platform app, the screen reports the share, which unlocks and collects
        detail.pause().resume();
        assertTrue(AppHost.waitFor(() -> favorites().contains("al4")));
        assertEquals(0, serverDetail("al4").lockStatus);
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.diy_share_cancel_favorite)
                .equals(((TextView) a.findViewById(R.id.favoriteIv)).getText().toString())));
    }

    /** Error path: without the platform app the share fails with the "not installed" notice; the album stays locked. */
    @Test
    public void lockedAlbumStaysLockedWhenTheShareFails() {
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al4");
        Activity a = detail.get();

        askToShareForCollect(a);
        a.findViewById(R.id.qqTv).performClick();
        String notInstalled = a.getString(R.string.common_no_app_install);
        assertTrue(AppHost.waitFor(() -> dialogShowing(notInstalled)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_finish).performClick();
        detail.pause().resume();
        // Lets any request started by the resume finish, so the checks below see its effect if
        // there is one.
        AppHost.run(1000);
        // no article shows this album: its heading stays hidden
        assertEquals(View.GONE, a.findViewById(R.id.nailShowTv).getVisibility());
        assertEquals(1, serverDetail("al4").lockStatus);
        assertFalse(favorites().contains("al4"));
        assertEquals(a.getString(R.string.community_reply_num), ((TextView) a.findViewById(R.id.favoriteIv)).getText().toString());
    }

    /** Taps collect on a locked album and accepts the offer to share, which opens the share panel. */
    private static void askToShareForCollect(Activity a) {
        AppHost.click(a, R.id.favoriteIv);
        String offer = a.getString(R.string.community_shanre_open);
        assertTrue(AppHost.waitFor(() -> dialogShowing(offer)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.albumShareView).getVisibility());
    }

    /** Whether the latest dialog is showing with the given message. */
    private static boolean dialogShowing(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView text = dialog.findViewById(R.id.tv_dialog_message);
        return text != null && message.equals(text.getText().toString());
    }

    /** An empty comment is refused; a comment, a reply to it and a report of the reply go to the server. */
    @Test
    public void commentReplyAndReport() {
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al2");
        Activity a = detail.get();
        int before = serverComments("al2").size();

        AppHost.click(a, R.id.saySomethingLayout);
        EditText input = a.findViewById(R.id.commentContentEt);
        View send = a.findViewById(R.id.sendBtn);
        input.setText("   ");
        assertFalse(send.isEnabled());
        AppHost.run(600);
        // performClick calls the listener even on a disabled view, so this also checks that the
        // send handler itself refuses blank text.
        send.performClick();
        AppHost.run(1000);
        assertEquals(before, serverComments("al2").size());

        input.setText("好看的款式");
        AppHost.click(a, R.id.sendBtn);
        assertTrue(AppHost.waitFor(() -> serverComments("al2").size() == before + 1));
        RecyclerView comments = a.findViewById(R.id.commentRecyclerView);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getItemCount() > 0
                && "好看的款式".equals(((AlbumCommentAdapter) comments.getAdapter()).getItem(0).content)));
        // The newest comment comes first, both on the server and at the top of the adapter.
        String commentId = serverComments("al2").get(0).id;

        // reply through the comment's menu
        AppHost.run(600);
        AppHost.row(comments, 0).findViewById(R.id.moreIv).performClick();
        // Row 0 of the comment menu is the reply. Below, row 2 of the reply menu is the report.
        popupRow(a, 0).findViewById(R.id.itemBtn).performClick();
        input.setText("谢谢");
        AppHost.click(a, R.id.sendBtn);
        // replyCount is a String, so it is compared with "1", not 1.
        assertTrue(AppHost.waitFor(() -> "1".equals(serverComment("al2", commentId).replyCount)));

        // the reply thread, and a report of the reply
        assertTrue(AppHost.waitFor(() -> AppHost.row(comments, 0).findViewById(R.id.commentCountLayout).getVisibility() == View.VISIBLE));
        AppHost.row(comments, 0).findViewById(R.id.commentCountLayout).performClick();
        Activity t = AppHost.nextShown(a);
        assertTrue(t instanceof AlbumCommentDetailsActivity);
        RecyclerView replies = t.findViewById(R.id.commentRecyclerView);
        assertTrue(AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 1));
        AppHost.row(replies, 0).findViewById(R.id.moreIv).performClick();
        popupRow(t, 2).findViewById(R.id.itemBtn).performClick();
        // The report form is the window the screen opened last.
        View report = lastWindow(t);
        report.findViewById(R.id.submitTv).performClick();
        String done = t.getString(R.string.comment_submit_succeed);
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen on its first tab, once the album grid has loaded. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid loads asynchronously. Callers rely on it holding at least one album.
        assertTrue(AppHost.waitFor(() -> grid(main).getAdapter() != null && grid(main).getAdapter().getItemCount() > 0));
        return main;
    }

    /** Taps the album with the given id in the home grid and starts the detail screen it asks for. */
    private static ActivityController<AlbumDetailsActivity> openAlbum(MainActivity main, String albumsId) {
        RecyclerView grid = main.findViewById(R.id.rv_layout);
        // Only albums on the grid's loaded pages can be opened.
        int position = ids(grid).indexOf(albumsId);
        assertTrue(position >= 0);
        AppHost.run(600);
        AppHost.row(grid, position).performClick();
        // Robolectric records the started intent without starting anything, so the detail screen
        // is built from that intent here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<AlbumDetailsActivity> controller = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup();
        TextView user = controller.get().findViewById(R.id.userNameTv);
        // A filled user name shows the album detail has arrived from the server.
        assertTrue(AppHost.waitFor(() -> user.getText().length() > 0));
        return controller;
    }

    private static RecyclerView grid(Activity main) {
        return main.findViewById(R.id.rv_layout);
    }

    private static List<String> ids(RecyclerView grid) {
        return ids(((HomeAlbumAdapter) grid.getAdapter()).getDataList());
    }

    private static List<String> ids(List<Album> albums) {
        List<String> ids = new ArrayList<>();
        for (Album album : albums) {
            ids.add(album.albumsId);
        }
        return ids;
    }

    private static void clickRow(RecyclerView list, int position) {
        AppHost.run(600);
        AppHost.row(list, position).performClick();
    }

    /** Row of the list in the bottom sheet the screen opened last (SelectListPopupWindow). */
    private static View popupRow(Activity activity, int position) {
        return AppHost.row(lastWindow(activity).findViewById(R.id.recyclerView), position);
    }

    // What the server holds, read through the app's own requests.

    private static List<Album> serverAlbums(String tagId) {
        // Page size 1000 fetches all of a tag's albums in one request. Beyond 1000 the list would
        // be cut short.
        return fetch(AnjouRequestFactory.getAlbumList(new BodyPageAi(1, 1000, tagId))).data;
    }

    private static AlbumDetail serverDetail(String albumsId) {
        return fetch(AnjouRequestFactory.getAlbumDetail(new BodyAlbumDetail(albumsId))).data;
    }

    private static List<String> favorites() {
        List<String> ids = new ArrayList<>();
        // Only the first 100 collected albums are read.
        for (AlbumCollect c : fetch(AnjouRequestFactory.collectionAlbumList(new BodyPage(1, 100))).data) {
            ids.add(c.albumsId);
        }
        return ids;
    }

    private static List<AlbumComment> serverComments(String albumsId) {
        return fetch(AnjouRequestFactory.albumCommentList(albumsId, 1, 100)).data;
    }

    private static AlbumComment serverComment(String albumsId, String id) {
        for (AlbumComment c : serverComments(albumsId)) {
            if (id.equals(c.id)) {
                return c;
            }
        }
        return null;
    }
}
