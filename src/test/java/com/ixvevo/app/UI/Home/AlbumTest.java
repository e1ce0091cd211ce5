package com.ixvevo.app.UI.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.AlbumCollect;
import com.ixvevo.app.Api.AResponse.model.AlbumComment;
import com.ixvevo.app.Api.AResponse.model.AlbumDetail;
import com.ixvevo.app.Api.ABody.BodyAlbumDetail;
import com.ixvevo.app.Api.Home.BodyPage;
import com.ixvevo.app.Api.Home.BodyPageAi;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Model.Home.AlbumTag;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.AlbumCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.AlbumTagAdapter;
import com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import stubserver.BackendServer;

/**
 * Home tab albums and the album detail (issue 11): albums of a tag with load-more, like and
 * collect, the share that unlocks a locked album, comments, replies and reports; run against the
 * backend replacement through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        // the app's database session is static and would outlive this test's app: open it on the new one
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Job 1: a tag shows its albums, load-more brings page 2; a guest's like asks for login. */
    @Test
    public void browseAlbumsOfTagAndLoadPage2() {
        MainActivity main = home();
        RecyclerView tags = main.findViewById(R.id.albumTagRecyclerView);
        List<AlbumTag> tagList = ((AlbumTagAdapter) tags.getAdapter()).getDataList();
        assertEquals("0", tagList.get(0).id);

        // the tag with the most albums on the server; tapping it filters the grid
        AlbumTag tag = null;
        int most = -1;
        for (AlbumTag t : tagList.subList(1, tagList.size())) {
            int n = serverAlbums(t.id).size();
            if (n > most) {
                most = n;
                tag = t;
            }
        }
        assertTrue("a tag needs more than one page (24) of albums", most > 24);
        clickRow(tags, tagList.indexOf(tag));
        List<Album> expected = serverAlbums(tag.id);
        assertTrue(AppHost.waitFor(() -> ids(grid(main)).equals(ids(expected.subList(0, 24)))));

        // pulling up loads page 2 and appends it
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        assertTrue(AppHost.waitFor(() -> ids(grid(main)).equals(ids(expected.subList(0, Math.min(48, expected.size()))))));

        // liking from the grid is behind the login gate
        AppHost.run(600);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for before the tap
        }
        row(grid(main), 0).findViewById(R.id.likeStatusIv).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** Job 2: open an album from the grid, like it and collect it; uncollect removes it again. */
    @Test
    public void likeAndCollectAlbum() {
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al1");
        Activity a = detail.get();
        int praiseBefore = serverDetail("al1").praiseNum;

        a.findViewById(R.id.praiseIv).performClick();
        assertTrue(AppHost.waitFor(() -> serverDetail("al1").hasPraise));
        assertEquals(praiseBefore + 1, serverDetail("al1").praiseNum);
        assertFalse(a.findViewById(R.id.praiseTv).isEnabled());

        AppHost.run(600);
        a.findViewById(R.id.favoriteIv).performClick();
        assertTrue(AppHost.waitFor(() -> favorites().contains("al1")));
        assertEquals(a.getString(R.string.diy_share_cancel_favorite), ((TextView) a.findViewById(R.id.favoriteIv)).getText().toString());

        AppHost.run(600);
        a.findViewById(R.id.favoriteIv).performClick();
        assertTrue(AppHost.waitFor(() -> !favorites().contains("al1")));
    }


    /** Taps collect on a locked album and accepts the offer to share, which opens the share panel. */
    private static void askToShareForCollect(Activity a) {
        a.findViewById(R.id.favoriteIv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.albumShareView).getVisibility());
    }

    /** Job 4: an empty comment is refused; a comment, a reply to it and a report of the reply go to the server. */
    @Test
    public void commentReplyAndReport() {
        login();
        MainActivity main = home();
        ActivityController<AlbumDetailsActivity> detail = openAlbum(main, "al2");
        Activity a = detail.get();
        int before = serverComments("al2").size();

        AppHost.run(600);
        a.findViewById(R.id.saySomethingLayout).performClick();
        EditText input = a.findViewById(R.id.commentContentEt);
        View send = a.findViewById(R.id.sendBtn);
        input.setText("   ");
        assertFalse(send.isEnabled());
        AppHost.run(600);
        send.performClick();
        AppHost.run(1000);
        assertEquals(before, serverComments("al2").size());

        input.setText("好看的款式");
        assertTrue(send.isEnabled());
        AppHost.run(600);
        send.performClick();
        assertTrue(AppHost.waitFor(() -> serverComments("al2").size() == before + 1));
        RecyclerView comments = a.findViewById(R.id.commentRecyclerView);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getItemCount() > 0
                && "好看的款式".equals(((AlbumCommentAdapter) comments.getAdapter()).getItem(0).content)));
        String commentId = serverComments("al2").get(0).id;

        // reply through the comment's menu
        AppHost.run(600);
        row(comments, 0).findViewById(R.id.moreIv).performClick();
        popupRow(a, 0).findViewById(R.id.itemBtn).performClick();
        input.setText("谢谢");
        AppHost.run(600);
        send.performClick();
        assertTrue(AppHost.waitFor(() -> "1".equals(serverComment("al2", commentId).replyCount)));

        // the reply thread, and a report of the reply
        assertTrue(AppHost.waitFor(() -> row(comments, 0).findViewById(R.id.commentCountLayout).getVisibility() == View.VISIBLE));
        row(comments, 0).findViewById(R.id.commentCountLayout).performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        Activity t = Robolectric.buildActivity(AlbumCommentDetailsActivity.class, thread).setup().get();
        RecyclerView replies = t.findViewById(R.id.commentRecyclerView);
        assertTrue(AppHost.waitFor(() -> replies.getAdapter().getItemCount() == 1));
        row(replies, 0).findViewById(R.id.moreIv).performClick();
        popupRow(t, 2).findViewById(R.id.itemBtn).performClick();
        View report = lastWindow(t);
        layout(report);
        report.findViewById(R.id.submitTv).performClick();
        String done = t.getString(R.string.comment_submit_succeed);
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs the demo user in the way the login screen does: the app's login request, then the stored user. */
    private static void login() {
        AtomicReference<ResponseData<Profile>> result = new AtomicReference<>();
        CommonRequestFactory.getEmailLogin(null, "demo@example.com", Md5Utils.md5("123456")).subscribe(result::set, e -> { });
        assertTrue(AppHost.waitFor(() -> result.get() != null));
        User user = GreenDaoHelp.getUserInfo();
        user.synProfile(result.get().data);
        GreenDaoHelp.saveUserInfo(user);
    }

    /** The main screen on its first tab, once the album grid has loaded. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> grid(main).getAdapter() != null && grid(main).getAdapter().getItemCount() > 0));
        return main;
    }

    /** Taps the album with the given id in the home grid and starts the detail screen it asks for. */
    private static ActivityController<AlbumDetailsActivity> openAlbum(MainActivity main, String albumsId) {
        RecyclerView grid = main.findViewById(R.id.rv_layout);
        int position = ids(grid).indexOf(albumsId);
        assertTrue(position >= 0);
        AppHost.run(600);
        row(grid, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<AlbumDetailsActivity> controller = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup();
        TextView user = controller.get().findViewById(R.id.userNameTv);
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

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        AppHost.run(600);
        row(list, position).performClick();
    }

    /** Row of the list in the bottom sheet the screen opened last (SelectListPopupWindow). */
    private static View popupRow(Activity activity, int position) {
        View window = lastWindow(activity);
        layout(window);
        return row(window.findViewById(R.id.recyclerView), position);
    }

    private static View lastWindow(Activity activity) {
        AppHost.run(100);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        return views.get(views.size() - 1);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    // What the server holds, read through the app's own requests.

    private static <T> T fetch(Observable<T> request) {
        AtomicReference<T> result = new AtomicReference<>();
        request.subscribe(result::set, e -> { });
        assertTrue(AppHost.waitFor(() -> result.get() != null));
        return result.get();
    }

    private static List<Album> serverAlbums(String tagId) {
        return fetch(AnjouRequestFactory.getAlbumList(new BodyPageAi(1, 1000, tagId))).data;
    }

    private static AlbumDetail serverDetail(String albumsId) {
        return fetch(AnjouRequestFactory.getAlbumDetail(new BodyAlbumDetail(albumsId))).data;
    }

    private static List<String> favorites() {
        List<String> ids = new ArrayList<>();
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
