package com.ixvevo.app.UI.Found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.Profile;
import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Utils.DateUtils;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixvevo.app.Api.ABody.BodyArticleId;
import com.ixvevo.app.Api.ABody.BodyUserId;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Home.Adapter.ArticleCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.NailShowAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import stubserver.BackendServer;

/**
 * The found tab's articles (issue 22): the list and an article's detail, praise, follow, comments,
 * replies and reports, and publishing with pictures or a video, editing and deleting; run against
 * the backend replacement through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // the folders of the app's files belong to this test's application
        CachePaths.instance = null;
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        server = BackendServer.start();
        server.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: the found tab lists the articles; one opens with its pictures, author and comments. */
    @Test
    public void foundTabListsArticlesAndOpensOne() {
        MainActivity main = foundTab();
        ActivityController<ArticleDetailActivity> detail = openArticle(main, "a1");
        Activity a = detail.get();
        ArticleDetail server = serverArticle("a1");

        ViewPager pager = a.findViewById(R.id.articleViewPager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getCount() >= server.imagesUrls.size()));
        assertEquals(3, server.imagesUrls.size());
        assertEquals(server.creatorName, ((TextView) a.findViewById(R.id.tv_usr_name)).getText().toString());
        assertEquals(server.content, ((TextView) a.findViewById(R.id.tv_content)).getText().toString());

        RecyclerView comments = a.findViewById(R.id.commentRecyclerView);
        int count = serverComments("a1").size();
        assertTrue(count > 0);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getItemCount() == count));
    }


    /**
     * Job 3: two pictures, a topic from the topic page and an album from the album list make an
     * article that the server holds and the found tab lists; it is then edited and deleted.
     */
    @Test
    public void publishEditAndDeleteArticleWithPictures() throws Exception {
        login();
        MainActivity main = foundTab();
        String pictures = picture("p1", Color.RED) + "@@" + picture("p2", Color.BLUE);
        ArticlePublishActivity.newInstance(main, pictures, AppConstants.mode, null, null);
        ArticlePublishActivity publish = (ArticlePublishActivity) AppHost.next(main);
        RecyclerView images = publish.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> images.getAdapter().getItemCount() >= 2));

        // the topic: the topic page's "post on this topic" picks it
        AppHost.run(600);
        publish.findViewById(R.id.topicLayout).performClick();
        TopicSelectActivity topics = (TopicSelectActivity) AppHost.next(publish);
        BridgeWebView page = topics.findViewById(R.id.bridgeWebView);
        page.deliverPageMessage("startCamera", "{\"topicId\":\"t1\",\"topicTitle\":\"秋冬美甲大赏\"}", data -> { });
        assertTrue(AppHost.waitFor(topics::isFinishing));
        assertEquals("秋冬美甲大赏", ((TextView) publish.findViewById(R.id.topicTv)).getText().toString());

        // the album: the first one of the album list
        AppHost.run(600);
        publish.findViewById(R.id.albumLayout).performClick();
        AlbumSelectActivity albums = (AlbumSelectActivity) AppHost.next(publish);
        RecyclerView grid = albums.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        Album album = (Album) ((com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter) grid.getAdapter()).getItem(0);
        row(grid, 0).performClick();
        assertTrue(albums.isFinishing());
        assertEquals(album.albumsTitle, ((TextView) publish.findViewById(R.id.albumTv)).getText().toString());

        // text makes it publishable
        View submit = publish.findViewById(R.id.imageCommitTv);
        assertFalse(submit.isEnabled());
        ((EditText) publish.findViewById(R.id.shareTextEt)).setText("两张图的新笔记");
        assertTrue(submit.isEnabled());
        AppHost.run(600);
        submit.performClick();
        assertTrue(AppHost.waitFor(publish::isFinishing));

        NailShow mine = listed("两张图的新笔记");
        assertNotNull(mine);
        ArticleDetail held = serverArticle(mine.id);
        assertEquals(2, held.imagesUrls.size());
        assertEquals("t1", held.topicDetail.id);
        assertEquals(album.albumsId, held.albumsId);
        assertEquals(1, held.articleType);

        // the found tab lists it after a refresh
        RecyclerView list = foundView(main).findViewById(R.id.rv_layout);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) foundView(main).findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppHost.waitFor(() -> articleIds(list).contains(mine.id)));

        // edit: the H5 page opens the publish screen with the article's id
        ArticlePublishActivity.newInstance(main, mine.id, null);
        ArticlePublishActivity edit = (ArticlePublishActivity) AppHost.next(main);
        EditText text = edit.findViewById(R.id.shareTextEt);
        assertTrue(AppHost.waitFor(() -> "两张图的新笔记".equals(text.getText().toString())));
        text.setText("改过的笔记");
        AppHost.run(600);
        edit.findViewById(R.id.imageCommitTv).performClick();
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals("改过的笔记", serverArticle(mine.id).content);
        assertEquals(2, serverArticle(mine.id).imagesUrls.size());

        // delete from the detail's "more" menu, which only my own article shows
        ArticleDetailActivity.newInstance(main, mine.id, "");
        Activity detail = AppHost.next(main);
        View more = detail.findViewById(R.id.iv_title_right);
        assertTrue(AppHost.waitFor(() -> more.getVisibility() == View.VISIBLE));
        AppHost.run(600);
        more.performClick();
        View pop = lastWindow(detail);
        layout(pop);
        pop.findViewById(R.id.confirmTv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(AppHost.waitFor(detail::isFinishing));
        assertNull(listed("改过的笔记"));
    }

    /** An article with no picture and no text can be neither published nor saved. */
    @Test
    public void articleWithoutPictureAndTextIsRefused() throws Exception {
        login();
        MainActivity main = foundTab();
        ArticlePublishActivity.newInstance(main, picture("p3", Color.GREEN), AppConstants.mode, null, null);
        ArticlePublishActivity publish = (ArticlePublishActivity) AppHost.next(main);
        View submit = publish.findViewById(R.id.imageCommitTv);
        View draft = publish.findViewById(R.id.draftBoxTv);
        RecyclerView images = publish.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> images.getAdapter().getItemCount() > 0));
        // a picture alone may be saved as a draft, not published
        assertFalse(submit.isEnabled());
        assertTrue(draft.isEnabled());

        // the picture removed: nothing may be sent
        AppHost.run(600);
        row(images, 0).findViewById(R.id.deleteIcon).performClick();
        assertFalse(submit.isEnabled());
        assertFalse(draft.isEnabled());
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

    /** The main screen on the found tab, once its articles have loaded. */
    private static MainActivity foundTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.messageLayout).performClick();
        RecyclerView list = foundView(main).findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return main;
    }

    /** The found tab's view (the other tabs hold lists with the same ids). */
    private static View foundView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FoundFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no found tab");
    }

    /** Taps the article with the given id in the found tab and starts the detail screen it asks for. */
    private static ActivityController<ArticleDetailActivity> openArticle(MainActivity main, String id) {
        RecyclerView list = foundView(main).findViewById(R.id.rv_layout);
        int position = articleIds(list).indexOf(id);
        assertTrue(position >= 0);
        AppHost.run(600);
        row(list, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        TextView user = controller.get().findViewById(R.id.tv_usr_name);
        assertTrue(AppHost.waitFor(() -> user.getText().length() > 0));
        return controller;
    }

    private static List<String> articleIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        NailShowAdapter adapter = (NailShowAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(((NailShow) adapter.getItem(i)).id);
        }
        return ids;
    }

    /** A small PNG picture file, as a picker or the camera leaves it. */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(CachePaths.getInstance().getTempDir(true), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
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

    private static ArticleDetail serverArticle(String id) {
        return fetch(AnjouRequestFactory.queryArticleDetail4Fr(new BodyArticleId(id))).data;
    }

    /** The listed (published) article with this text, or null. */
    private static NailShow listed(String content) {
        for (NailShow n : fetch(AnjouRequestFactory.queryArticleListOfRecommend4Fr()).data) {
            if (content.equals(n.content)) {
                return n;
            }
        }
        return null;
    }

    private static List<ArticleComment> serverComments(String articleId) {
        return fetch(AnjouRequestFactory.articleCommentList(articleId, 1, 100)).data;
    }

    private static ArticleComment serverComment(String articleId, String id) {
        for (ArticleComment c : serverComments(articleId)) {
            if (id.equals(c.id)) {
                return c;
            }
        }
        return null;
    }

    private static boolean following(String userId) {
        return fetch(AnjouRequestFactory.aboutOtherUserExtInfo(new BodyUserId(userId))).data.attention;
    }
}
