package com.ixvevo.app.UI.Found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Utils.Utils.DateUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixvevo.app.Api.ABody.BodyArticleId;
import com.ixvevo.app.Api.ABody.BodyUserId;
import com.ixvevo.app.Api.AResponse.model.Album;
import com.ixvevo.app.Api.AResponse.model.ArticleComment;
import com.ixvevo.app.Api.AResponse.model.ArticleDetail;
import com.ixvevo.app.Api.AResponse.model.NailShow;
import com.ixvevo.app.Api.AResponse.model.Topic;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.AppConstants;
import com.ixvevo.app.Global.CachePaths;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Found.Adapter.ImageSelectDoneAdapter;
import com.ixvevo.app.UI.Home.Adapter.ArticleCommentAdapter;
import com.ixvevo.app.UI.Home.Adapter.NailShowAdapter;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

/**
 * The found tab's articles: the list and an article's detail, praise, follow, comments,
 * replies and reports, and publishing with pictures or a video, editing and deleting; run against
 * the backend replacement through the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The found tab lists the articles; one opens with its pictures, author and comments. */
    @Test
    public void foundTabListsArticlesAndOpensOne() {
        MainActivity main = foundTab();
        Activity a = openArticle(main, "a1");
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

    /** Praise, follow the author, comment, reply to the comment and report it. */
    @Test
    public void praiseFollowCommentReplyAndReport() {
        AppHost.login();
        MainActivity main = foundTab();
        Activity a = openArticle(main, "a2");
        String author = serverArticle("a2").creatorId;
        int praise = Integer.parseInt(serverArticle("a2").praiseNum);

        AppHost.click(a, R.id.praiseIv);
        assertTrue(AppHost.waitFor(() -> String.valueOf(praise + 1).equals(serverArticle("a2").praiseNum)));
        assertTrue(AppHost.waitFor(() -> !a.findViewById(R.id.praiseIv).isEnabled()));

        // follow, then unfollow, the author
        TextView follow = a.findViewById(R.id.tv_title_right);
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.found_attention).equals(follow.getText().toString())));
        AppHost.click(a, R.id.tv_title_right);
        assertTrue(AppHost.waitFor(() -> following(author)));
        // the server follows before its answer reaches the screen
        assertTrue(AppHost.waitFor(() -> a.getString(R.string.found_disattention).equals(follow.getText().toString())));
        AppHost.click(a, R.id.tv_title_right);
        assertTrue(AppHost.waitFor(() -> !following(author)));

        // a blank comment can't be sent; a comment is listed first
        int before = serverComments("a2").size();
        AppHost.click(a, R.id.saySomethingLayout);
        EditText input = a.findViewById(R.id.commentContentEt);
        View send = a.findViewById(R.id.sendBtn);
        input.setText("  ");
        assertFalse(send.isEnabled());
        input.setText("很美的颜色");
        assertTrue(send.isEnabled());
        AppHost.click(a, R.id.sendBtn);
        assertTrue(AppHost.waitFor(() -> serverComments("a2").size() == before + 1));
        RecyclerView comments = a.findViewById(R.id.commentRecyclerView);
        assertTrue(AppHost.waitFor(() -> comments.getAdapter().getItemCount() > 0
                && "很美的颜色".equals(((ArticleCommentAdapter) comments.getAdapter()).getItem(0).content)));
        String commentId = serverComments("a2").get(0).id;

        // reply through the comment's menu
        AppHost.run(600);
        AppHost.row(comments, 0).findViewById(R.id.moreIv).performClick();
        popupRow(a, 0).findViewById(R.id.itemBtn).performClick();
        input.setText("谢谢夸奖");
        AppHost.click(a, R.id.sendBtn);
        assertTrue(AppHost.waitFor(() -> serverComment("a2", commentId).getReplyCount() == 1));

        // report the comment: the first reason is sent
        AppHost.run(600);
        AppHost.row(comments, 0).findViewById(R.id.moreIv).performClick();
        popupRow(a, 2).findViewById(R.id.itemBtn).performClick();
        View report = AppHost.lastWindow(a);
        report.findViewById(R.id.submitTv).performClick();
        String done = a.getString(R.string.comment_submit_succeed);
        assertTrue(AppHost.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Two pictures, a topic from the topic page and an album from the album list make an
     * article that the server holds and the found tab lists; it is then edited and deleted.
     */
    @Test
    public void publishEditAndDeleteArticleWithPictures() throws Exception {
        AppHost.login();
        MainActivity main = foundTab();
        String pictures = picture("p1", Color.RED) + "@@" + picture("p2", Color.BLUE);
        ArticlePublishActivity.newInstance(main, pictures, AppConstants.mode, null, null);
        ArticlePublishActivity publish = (ArticlePublishActivity) AppHost.next(main);
        RecyclerView images = publish.findViewById(R.id.recyclerView);
        assertTrue(AppHost.waitFor(() -> images.getAdapter().getItemCount() >= 2));

        // the topic: the topic page's "post on this topic" picks it
        AppHost.click(publish, R.id.topicLayout);
        TopicSelectActivity topics = (TopicSelectActivity) AppHost.next(publish);
        BridgeWebView page = topics.findViewById(R.id.bridgeWebView);
        // the login goes to the topic page alone
        AtomicReference<String> login = new AtomicReference<>();
        page.deliverPageMessage("getLogin", "", login::set);
        assertTrue(AppHost.waitFor(() -> login.get() != null && !login.get().contains("\"token\":null")));
        page.loadUrl("https://elsewhere.example/");
        page.deliverPageMessage("getLogin", "", login::set);
        assertTrue(AppHost.waitFor(() -> login.get().contains("\"token\":null")));
        page.deliverPageMessage("startCamera", "{\"topicId\":\"t1\",\"topicTitle\":\"秋冬美甲大赏\"}", data -> { });
        assertTrue(AppHost.waitFor(topics::isFinishing));
        assertEquals("秋冬美甲大赏", ((TextView) publish.findViewById(R.id.topicTv)).getText().toString());

        // the album: the first one of the album list
        AppHost.click(publish, R.id.albumLayout);
        AlbumSelectActivity albums = (AlbumSelectActivity) AppHost.next(publish);
        RecyclerView grid = albums.findViewById(R.id.rv_layout);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        Album album = ((com.ixvevo.app.UI.Home.Adapter.HomeAlbumAdapter) grid.getAdapter()).getItem(0);
        AppHost.row(grid, 0).performClick();
        assertTrue(albums.isFinishing());
        assertEquals(album.albumsTitle, ((TextView) publish.findViewById(R.id.albumTv)).getText().toString());

        // text makes it publishable
        View submit = publish.findViewById(R.id.imageCommitTv);
        assertFalse(submit.isEnabled());
        ((EditText) publish.findViewById(R.id.shareTextEt)).setText("两张图的新笔记");
        assertTrue(submit.isEnabled());
        AppHost.click(publish, R.id.imageCommitTv);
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
        AppHost.click(edit, R.id.imageCommitTv);
        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals("改过的笔记", serverArticle(mine.id).content);
        assertEquals(2, serverArticle(mine.id).imagesUrls.size());

        // delete from the detail's "more" menu, which only my own article shows
        ArticleDetailActivity.newInstance(main, mine.id, "");
        Activity detail = AppHost.next(main);
        View more = detail.findViewById(R.id.iv_title_right);
        assertTrue(AppHost.waitFor(() -> more.getVisibility() == View.VISIBLE));
        AppHost.click(detail, R.id.iv_title_right);
        View pop = AppHost.lastWindow(detail);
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
        AppHost.login();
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
        AppHost.row(images, 0).findViewById(R.id.deleteIcon).performClick();
        assertFalse(submit.isEnabled());
        assertFalse(draft.isEnabled());

        // a photo taken into a fresh list goes before its add tile
        ImageSelectDoneAdapter fresh = new ImageSelectDoneAdapter(publish);
        fresh.appendDatas(picture("p4", Color.RED));
        assertEquals(1, fresh.getImageList().size());
    }

    /** The recorder's video is compressed by the stand-in, uploaded and published, then listed. */
    @Test
    public void publishVideoFromRecorder() throws Exception {
        AppHost.login();
        MainActivity main = foundTab();
        // a recording over 20 MB, so that it is compressed before the upload
        File video = new File(CachePaths.getInstance().getTempDir(true), "VID_record.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            f.setLength(21L * 1024 * 1024);
        }
        String cover = picture("cover", Color.MAGENTA);
        ArticlePublishActivity.newInstance(main, video.getAbsolutePath(), cover, AppConstants.status, new Topic("t1", "秋冬美甲大赏"), null);
        ArticlePublishActivity publish = (ArticlePublishActivity) AppHost.next(main);
        ((EditText) publish.findViewById(R.id.shareTextEt)).setText("录的视频笔记");
        assertTrue(publish.findViewById(R.id.imageCommitTv).isEnabled());
        long start = System.currentTimeMillis();
        AppHost.click(publish, R.id.imageCommitTv);
        // Robolectric decodes no video: the first frame of the compressed copy, named by the second
        // the tap started it, is given before the main looper runs on to the frame's reading
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.CYAN);
        for (long t = start / 1000; t <= System.currentTimeMillis() / 1000; t++) {
            String name = DateUtils.formatDate(t * 1000, "yyyyMMddHHmmss");
            ShadowMediaMetadataRetriever.addFrame(CachePaths.getInstance().getTempDir(true) + "/" + name + ".mp4", 0, frame);
        }
        // compressing and uploading 21 MB takes a while
        for (int i = 0; i < 6 && !publish.isFinishing(); i++) {
            AppHost.waitFor(publish::isFinishing);
        }
        assertTrue(publish.isFinishing());

        NailShow mine = listed("录的视频笔记");
        assertNotNull(mine);
        ArticleDetail held = serverArticle(mine.id);
        assertEquals(2, held.articleType);
        assertTrue(held.videoUrl, held.videoUrl.contains("/tutu/ugc/article/video/"));
        assertTrue(held.videoFallsUrl.contains("/tutu/ugc/article/pic/"));
        assertEquals("t1", held.topicDetail.id);
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen on the found tab, once its articles have loaded. */
    private static MainActivity foundTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.click(main, R.id.messageLayout);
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

    /** Taps the article with the given id in the found tab and shows the detail screen it asks for. */
    private static Activity openArticle(MainActivity main, String id) {
        RecyclerView list = foundView(main).findViewById(R.id.rv_layout);
        int position = articleIds(list).indexOf(id);
        assertTrue(position >= 0);
        AppHost.run(600);
        AppHost.row(list, position).performClick();
        Activity detail = AppHost.nextShown(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        TextView user = detail.findViewById(R.id.tv_usr_name);
        assertTrue(AppHost.waitFor(() -> user.getText().length() > 0));
        return detail;
    }

    private static List<String> articleIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        NailShowAdapter adapter = (NailShowAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).id);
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

    /** Row of the list in the bottom sheet the screen opened last (SelectListPopupWindow). */
    private static View popupRow(Activity activity, int position) {
        View window = AppHost.lastWindow(activity);
        return AppHost.row(window.findViewById(R.id.recyclerView), position);
    }

    // What the server holds, read through the app's own requests.

    private static ArticleDetail serverArticle(String id) {
        return AppHost.fetch(AnjouRequestFactory.queryArticleDetail4Fr(new BodyArticleId(id))).data;
    }

    /** The listed (published) article with this text, or null. */
    private static NailShow listed(String content) {
        for (NailShow n : AppHost.fetch(AnjouRequestFactory.queryArticleListOfRecommend4Fr()).data) {
            if (content.equals(n.content)) {
                return n;
            }
        }
        return null;
    }

    private static List<ArticleComment> serverComments(String articleId) {
        return AppHost.fetch(AnjouRequestFactory.articleCommentList(articleId, 1, 100)).data;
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
        return AppHost.fetch(AnjouRequestFactory.aboutOtherUserExtInfo(new BodyUserId(userId))).data.attention;
    }
}
