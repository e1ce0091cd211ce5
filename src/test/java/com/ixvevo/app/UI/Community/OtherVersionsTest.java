/*
 * Drives the community web screens, the share list, the register screen and the password recovery
 * steps under Robolectric. Each test runs against a stub backend that is started fresh in setUp
 * and stopped in tearDown. The web screens are checked by the address their WebView loaded last,
 * read from its shadow. They are steered by calling the JavaScript bridge object the page itself
 * would call. Server effects are checked by fetching the same API requests the app uses, polled
 * with AppHost.waitFor because the app's requests finish asynchronously. Helpers read text views,
 * find the first view of a type and list the user's collected videos.
 */
package com.ixvevo.app.UI.Community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.commonbase.Utils.Utils.Md5Utils;
import com.ixvevo.app.Api.ABody.BodyMyShare;
import com.ixvevo.app.Api.AResponse.model.CommentReply;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoBody;
import com.ixvevo.app.Api.FavoriteVideo.FavoriteVideoRespone;
import com.ixvevo.app.Api.MyContribute.MyContributeBody;
import com.ixvevo.app.Api.MyContribute.MyContributeRespone;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.MyCenter.ForgetPsdSecondActivity;
import com.ixvevo.app.UI.MyCenter.ForgetPsdThirdActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.UI.MyCenter.MessageCenterActivity;
import com.ixvevo.app.UI.MyCenter.MyShareActivity;
import com.ixvevo.app.UI.MyCenter.RegistActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.List;

import stubserver.BackendServer;

/**
 * Screens of other versions of the app: the web community module (home, block, training
 * videos, more videos, video play, picture preview, contribution with its label choice, comment
 * replies), the old my-share, the old register entry and the password recovery steps, each started
 * directly against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherVersionsTest {

    /**
     * Base address of the community pages: each screen's expected address is this plus a path,
     * then a query that ends with the login part, e.g. WEB + "block?blockId=b1&" + auth.
     */
    private static final String WEB = "https://dev-webapp.example/#/";

    private BackendServer server;

    /**
     * Runs before each test, so every test gets its own backend and app started anew.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        // Runs after each test whatever its outcome, stopping the backend started in setUp.
        server.stop();
    }

    /**
     * The community home loads its page with the user's token; the page's bridge opens the
     * block, training video, more videos, video play (movie from the server, collect) and picture
     * preview screens, each loading its page or data.
     */
    @Test
    public void communityWebScreensLoadTheirPages() {
        AppHost.login();
        // Login query the community pages append, built from the stored user token; it is read
        // after login() so the stored user exists.
        String auth = "accessToken=" + GreenDaoHelp.getUserInfo().getAccessToken() + "&lang=zh";
        Activity host = communityHome();
        // The home page has no path, so its query follows "?" at once: WEB +
        // "?accessToken=...&lang=zh".
        assertEquals(WEB + "?" + auth, url(host));
        // Calls on this bridge stand in for the page's JavaScript; each starts a screen, taken
        // from the host with nextShown.
        CommunityWebImpl.JsBridge page = bridge(host);

        // The JSON fields feed the new screen: blockId goes into its address and title into its
        // title bar.
        page.jumpToBlock("{\"blockId\":\"b1\",\"title\":\"美甲教程\"}");
        Activity block = AppHost.nextShown(host);
        assertTrue(block instanceof BlockActivity);
        // Page parameters come first, and the login query follows after "&".
        assertEquals(WEB + "block?blockId=b1&" + auth, url(block));
        assertEquals("美甲教程", text(block, R.id.tv_title));

        page.jumpToTrainVideo("{\"title\":\"基础训练\"}");
        Activity train = AppHost.nextShown(host);
        assertTrue(train instanceof TrainVideoActivity);
        // With no page parameters, the login query sits right after "?"; the given title is not
        // checked here.
        assertEquals(WEB + "trainVideo?" + auth, url(train));

        page.jumpToMoreVideo("{\"code\":\"C1\"}");
        Activity more = AppHost.nextShown(host);
        assertTrue(more instanceof MoreVideoActivity);
        assertEquals(WEB + "videoMore?code=C1&" + auth, url(more));

        page.jumpToPlayVideo("{\"movieId\":\"v1\"}");
        Activity play = AppHost.nextShown(host);
        assertTrue(play instanceof PlayVideoActivity);
        assertEquals(WEB + "videoPlay?movieId=v1&" + auth, url(play));
        // The video view is found by type below the content group, so that its shadow can be read.
        VideoView video = find((ViewGroup) play.findViewById(R.id.ll_community_videocontent), VideoView.class);
        // The movie address is built from the server origin and the movie id, so "v1" maps to
        // origin + "/static/video/v1.mp4"; it is polled because the app asks the server for it.
        assertTrue(AppHost.waitFor(() -> (server.origin() + "/static/video/v1.mp4").equals(shadowOf(video).getVideoURIString())));
        AppHost.click(play, R.id.iv_reply_collect);
        // Collecting is checked on the server: exactly one collected video, the one played.
        assertTrue(AppHost.waitFor(() -> collectedVideos().size() == 1));
        assertEquals("v1", collectedVideos().get(0).getId());

        page.imagePreview("{\"url\":\"" + server.origin() + "/static/d0d0e8/S0001_600x800.png\"}");
        Activity preview = AppHost.nextShown(host);
        assertTrue(preview instanceof ImageShowActivity);
        ImageView picture = preview.findViewById(R.id.iv_imagepreview);
        // the 600 x 800 picture replaces the square placeholder
        assertTrue(AppHost.waitFor(() -> {
            Drawable d = picture.getDrawable();
            // Height 800 over width 600 is what tells the loaded picture apart from the
            // equal-sided placeholder.
            return d != null && d.getIntrinsicHeight() > d.getIntrinsicWidth();
        }));
    }

    /**
     * The community's publish button opens the contribution editor (draft id from the server);
     * its label choice lists the server's labels; the sent contribution reaches the server.
     */
    @Test
    public void contributionWithLabelReachesTheServer() throws Exception {
        AppHost.login();
        Activity host = communityHome();
        AppHost.click(host, R.id.iv_community_publish);
        Activity editor = AppHost.nextShown(host);
        assertTrue(editor instanceof UserContributeActivity);

        // The label button opens the label list, which is filled from the server.
        AppHost.click(editor, R.id.iv_contribute_part);
        Activity labels = AppHost.nextShown(editor);
        assertTrue(labels instanceof LabelChooseActivity);
        RecyclerView list = labels.findViewById(R.id.rv_labelchoose);
        // The server offers three labels; the second one is chosen below.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Lays the list out so that view holders exist for the positions before they are looked
        // up.
        AppHost.layout(list);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("作品分享", text(second, R.id.tv_profession_check));
        // Advances time before the tap, as the other list taps here do.
        AppHost.run(600);
        second.performClick();
        // Choosing a label closes the label list and shows the label in the editor.
        assertTrue(labels.isFinishing());
        assertEquals("作品分享", text(editor.getWindow().getDecorView(), R.id.tv_contribute_label));

        // an empty contribution is not sent
        AppHost.click(editor, R.id.ll_title_right);
        // One second is given for a send to finish; if the editor is still open afterwards,
        // nothing was sent.
        AppHost.run(1000);
        assertFalse(editor.isFinishing());

        // the editor page reports its title and body as it does on every change
        WebView content = editor.findViewById(R.id.wv_contribute_content);
        // The bridge the editor page calls is read by name from the WebView's shadow. Its onChange
        // is reached by reflection and opened with setAccessible, because the test cannot name the
        // bridge's class.
        Object reports = shadowOf(content).getJavascriptInterface("RichEditorBridge");
        Method onChange = reports.getClass().getMethod("onChange", String.class, String.class);
        onChange.setAccessible(true);
        // Stands in for the page, reporting title "我的新作" and HTML body "<p>渐变加亮片</p>".
        onChange.invoke(reports, "我的新作", "<p>渐变加亮片</p>");
        AppHost.click(editor, R.id.ll_title_right);
        // With a title and body the send goes through, and the editor finishes.
        assertTrue(AppHost.waitFor(editor::isFinishing));
        // Reads the user's contributions back from the server (type "1", page 1, 50 a page) and
        // takes the first.
        MyContributeRespone.DataBeanX.DataBean sent = AppHost.fetch(AnjouRequestFactory.getMyContribute(
                new MyContributeBody("1", 1, 50))).getData().getData().get(0);
        assertEquals("我的新作", sent.getTitle());
        // The summary is the body without its markup: "<p>渐变加亮片</p>" becomes "渐变加亮片".
        assertEquals("渐变加亮片", sent.getSummary());
    }

    /** The old my-share lists the user's published shares from the server; the old register entry shows. */
    @Test
    public void myShareListsSharesAndRegisterEntryShows() {
        // Logs in through the login screen itself; the screen finishes once login succeeds.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameEt)).setText("13900000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        AppHost.click(login, R.id.loginBtn);
        assertTrue(AppHost.waitFor(login::isFinishing));
        // Share count on the server (type "3", page 1, 15 a page), which the list below must
        // match. It must be above zero, so that an empty list cannot pass.
        int published = AppHost.fetch(AnjouRequestFactory.getMyShare(new BodyMyShare("3", 1, 15))).data.size();
        assertTrue(published > 0);

        Activity share = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        assertEquals(share.getString(R.string.uc_share), text(share, R.id.tv_title));
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppHost.waitFor(() -> {
            // The list is looked up again on each poll inside the state container, since it may
            // appear only after loading.
            View content = share.findViewById(R.id.rl_state_content);
            list[0] = content.findViewById(R.id.rv_layout);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == published;
        }));

        // Only checks that the register screen builds with its user name field and a visible next
        // button.
        Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        assertNotNull(regist.findViewById(R.id.userNameEt));
        assertTrue(regist.findViewById(R.id.nextBtn).isShown());
    }

    /** The old password recovery steps: the code entry opens the new password, which the server then takes. */
    @Test
    public void passwordRecoveryStepsResetOnTheServer() {
        String email = "demo@example.com";
        // Asks the server for a recovery code for the address, as the first recovery step would.
        AppHost.fetch(CommonRequestFactory.sendEmailCodeForForgotPassword(
                RuntimeEnvironment.getApplication(), email));
        // The stub server keeps the last code it issued for each address, so the test can type it
        // in.
        String code = BackendServer.lastCode(email);
        assertNotNull(code);

        Intent intent = new Intent().putExtra("email", email);
        Activity second = Robolectric.buildActivity(ForgetPsdSecondActivity.class, intent).setup().get();
        // Polls until the resend label shows a countdown ending in "s", meaning a code request
        // started; next stays disabled until a code is typed.
        assertTrue(AppHost.waitFor(() -> text(second, R.id.sendCodeTx).endsWith("s")));
        assertFalse(second.findViewById(R.id.forgetsecondnext_ll).isEnabled());
        ((EditText) second.findViewById(R.id.code_et)).setText(code);
        AppHost.click(second, R.id.forgetsecondnext_ll);
        Activity third = AppHost.nextShown(second);
        assertTrue(third instanceof ForgetPsdThirdActivity);

        ((EditText) third.findViewById(R.id.pwd_et)).setText("654321");
        AppHost.click(third, R.id.doneLy);
        // after the success toast the login screen opens; the server now takes the new password
        Activity login = AppHost.nextShown(third);
        assertTrue(login instanceof LoginActivity);
        // Logging in with the MD5 of the new password returns data, so the server stored that
        // password.
        assertNotNull(AppHost.fetch(CommonRequestFactory.getEmailLogin(login, email, Md5Utils.md5("654321"))).data);
    }

    /** A notice opens the reply screen on its comment's page; a reply sent there reaches the server. */
    @Test
    public void noticeOpensReplyScreenAndReplyReachesServer() {
        AppHost.login();
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView notices = center.findViewById(R.id.rv_layout);
        // Lets the screen settle before asking its refresh layout to load; autoRefresh returns
        // true when it starts a refresh.
        AppHost.run(300);
        assertTrue(((SmartRefreshLayout) center.findViewById(R.id.refreshLayout)).autoRefresh());
        // The server holds one notice for this user.
        assertTrue(AppHost.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() == 1));
        AppHost.layout(notices);
        AppHost.run(600);
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity reply = AppHost.nextShown(center);
        assertTrue(reply instanceof ReplyCommentActivity);
        // The comment id comes from the notice; the token differs per login, so only the start of
        // the address is checked.
        assertTrue(url(reply).startsWith(WEB + "commentReply?commentId=c4&accessToken="));

        AppHost.click(reply, R.id.ll_reply_comment_one);
        // The reply input opens in its own window, taken as the last window of the reply screen.
        View sheet = AppHost.lastWindow(reply);
        // Reply count before either attempt, for comparison after each.
        int before = AppHost.fetch(AnjouRequestFactory.getArticleCommentReplyList("c4", 1, 50)).data.size();
        // an empty reply is refused by the server
        sheet.findViewById(R.id.tv_replycomment_post).performClick();
        // Gives the empty send time to finish before the count is compared.
        AppHost.run(1500);
        assertEquals(before, AppHost.fetch(AnjouRequestFactory.getArticleCommentReplyList("c4", 1, 50)).data.size());

        ((EditText) sheet.findViewById(R.id.et_replycomment)).setText("下次试试奶白色");
        AppHost.run(600);
        sheet.findViewById(R.id.tv_replycomment_post).performClick();
        // The new reply must be the last one listed, and the count must have grown by exactly one.
        assertTrue(AppHost.waitFor(() -> {
            List<CommentReply> replies = AppHost.fetch(AnjouRequestFactory.getArticleCommentReplyList("c4", 1, 50)).data;
            return replies.size() == before + 1 && "下次试试奶白色".equals(replies.get(replies.size() - 1).content);
        }));
        // A sent reply clears the input.
        assertTrue(AppHost.waitFor(() -> ((EditText) sheet.findViewById(R.id.et_replycomment)).length() == 0));
    }

    /** The community home (a tab of another version: nothing hosts it now) in a plain activity. */
    private static Activity communityHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view before returning, so its WebView can
        // be found at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commitNow();
        return host;
    }

    /** The address the screen's community page loaded last. */
    private static String url(Activity activity) {
        WebView page = activity.findViewById(R.id.wv_community);
        // Fails early with a plain assertion if the screen has no community WebView.
        assertNotNull(page);
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The JS bridge the community page calls ("jsBridge"). */
    private static CommunityWebImpl.JsBridge bridge(Activity activity) {
        WebView page = activity.findViewById(R.id.wv_community);
        // The object the page registered as "jsBridge", cast so the test can call it directly.
        return (CommunityWebImpl.JsBridge) shadowOf(page).getJavascriptInterface("jsBridge");
    }

    private static String text(Activity activity, int id) {
        // Searches the activity's whole window, starting from its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of the type below the group. */
    private static <V extends View> V find(ViewGroup group, Class<V> type) {
        // Depth-first: each child is tested before its own children are searched, so the first
        // match in child order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                V found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view of the type lies below the group.
        return null;
    }

    /** The user's collected videos, as the server lists them now. */
    private static List<FavoriteVideoRespone.DataBeanX.DataBean> collectedVideos() {
        // First page of up to 50 collected videos, fetched fresh on each call so that polls see
        // server changes.
        return AppHost.fetch(AnjouRequestFactory.getFavoritedVideo(new FavoriteVideoBody(1, 50))).getData().getData();
    }
}
