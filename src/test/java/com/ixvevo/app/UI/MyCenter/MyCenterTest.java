package com.ixvevo.app.UI.MyCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevo.app.Api.AResponse.model.CommentMessage;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Bean.WebBean.ReplayCommentBean;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Community.ReplyCommentActivity;
import com.ixvevo.app.UI.Found.TopicDetailActivity;
import com.ixvevo.app.UI.Home.AlbumCommentDetailsActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.Adapter.MyMessageAdapter;
import com.ixvevo.app.UI.Start.GuideActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.BackendServer;

/**
 * My center against the backend replacement: the user card, the reply inbox, the message center
 * (notices and broadcasts) and my contributions.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    /**
     * Static because the static helper post builds its URLs from it. setUp assigns it again for
     * every test, so it only points at the current test's server.
     */
    private static String origin;

    /**
     * Each test starts a fresh backend and stops it in tearDown, so every test begins from the
     * seeded data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        origin = server.origin();
        // The consent of the first start was given before.
        AppHost.returningUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logged out the card offers the login; logged in from there, it shows the user's data from the server. */
    @Test
    public void cardShowsLoginThenTheUsersDataFromTheServer() {
        // no push-remind task on the way, which would change the growth value while the card loads
        notificationsEnabled(false);
        ActivityController<MainActivity> app = launch();
        View me = myCenter(app.get());
        assertTrue(AppHost.waitFor(() -> me.findViewById(R.id.ll_mycenter_nologin).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, me.findViewById(R.id.ll_mycenter_login).getVisibility());
        assertEquals("V1.1.4", text(me, R.id.versionTv));

        tapRow(app.get(), R.id.btn_mycenter_login);
        Activity login = AppHost.nextShown(app.get());
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.userNameEt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        AppHost.click(login, R.id.loginBtn);
        assertTrue(AppHost.waitFor(login::isFinishing));

        // back on my center
        app.pause().resume();
        assertTrue(AppHost.waitFor(() -> "20".equals(text(me, R.id.tv_tutu_value))));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_mycenter_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.ll_mycenter_nologin).getVisibility());
        assertEquals("Demo", text(me, R.id.tv_mycenter_name));
        assertEquals("ID: 100001", text(me, R.id.tv_mycenter_id));
        assertEquals("1", text(me, R.id.tv_medal_value));
        assertEquals(app.get().getString(R.string.mycenter_user_title_level1), text(me, R.id.tv_usr_title));
    }

    /** With notifications allowed, my center does the push-remind task: the server credits it once a day. */
    @Test
    public void pushRemindTaskCreditedOncePerDay() {
        AppHost.login();
        ActivityController<MainActivity> app = launch();
        View me = myCenter(app.get());
        // 30 is the seeded 20 that the card test sees with notifications off, plus the push-remind
        // credit of 10.
        assertTrue(AppHost.waitFor(() -> growthValue() == 30));

        // A second resume runs the task again. The wait and the unchanged 30 below show the server
        // did not credit it twice that day.
        app.pause().resume();
        assertTrue(AppHost.waitFor(() -> me.findViewById(R.id.ll_mycenter_login).getVisibility() == View.VISIBLE));
        AppHost.run(1000);
        assertEquals(30, growthValue());
    }

    /** Logged out, a row that needs a user opens the login screen instead of its own. */
    @Test
    public void rowNeedingAUserOpensTheLoginWhenLoggedOut() {
        MainActivity main = launch().get();
        myCenter(main);
        tapRow(main, R.id.rl_mycenter_contribute);
        assertTrue(AppHost.nextShown(main) instanceof LoginActivity);
    }

    /** Another user's reply to my comment shows in the inbox; opening it marks it read; deleting removes it. */
    @Test
    public void replyInboxOpenMarksReadAndDeleteRemoves() {
        AppHost.login();
        // Another account replies to comment c2, adding a second item beside the demo user's
        // seeded one. The id is kept to check the server's state of this item.
        String replyId = post(token("13900000000"), "imi/tOcAlbumsComment/addAlbumsCommentReply",
                "{\"commentId\":\"c2\",\"replyType\":\"2\",\"content\":\"奶茶色加亮片\"}").getAsJsonObject().get("id").getAsString();

        MainActivity main = launch().get();
        myCenter(main);
        tapRow(main, R.id.iv_right);
        Activity messages = AppHost.nextShown(main);
        assertTrue(messages instanceof MyMessageActivity);
        RecyclerView list = messages.findViewById(R.id.messageRecyclerView);
        // 2 is the seeded message plus the reply posted above. The in-place reply test, which
        // posts nothing, sees 1.
        assertTrue(AppHost.waitFor(() -> count(list) == 2));
        // newest first
        View row = row(list, 0);
        assertEquals("奶茶色加亮片", text(row, R.id.commentTv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_dot).getVisibility());
        assertEquals("0", inboxItem(replyId).readStatus);

        row.findViewById(R.id.layoutItem).performClick();
        Activity thread = AppHost.nextShown(messages);
        assertTrue(thread instanceof AlbumCommentDetailsActivity);
        // The read mark reaches the server after opening, so its state is polled rather than read
        // once.
        assertTrue(AppHost.waitFor(() -> "1".equals(inboxItem(replyId).readStatus)));

        // The row is looked up again because the list may have rebound while the thread was shown.
        row(list, 0).findViewById(R.id.deleteTv).performClick();
        assertTrue(AppHost.waitFor(() -> count(list) == 1));
        assertFalse(replyId.equals(((CommentMessage) ((MyMessageAdapter) list.getAdapter()).getItem(0)).id));
        // Null means the server no longer has the item, not just that the list hid it.
        assertNull(inboxItem(replyId));
    }

    /** Replying in place from the inbox: blank text can't be sent; a reply reaches the replier's inbox. */
    @Test
    public void replyInPlaceReachesTheRepliersInbox() {
        AppHost.login();
        MainActivity main = launch().get();
        myCenter(main);
        tapRow(main, R.id.iv_right);
        Activity messages = AppHost.nextShown(main);
        RecyclerView list = messages.findViewById(R.id.messageRecyclerView);
        assertTrue(AppHost.waitFor(() -> count(list) == 1));

        row(list, 0).findViewById(R.id.replyTv).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.commentView).getVisibility());
        EditText input = messages.findViewById(R.id.commentContentEt);
        // Whitespace-only text counts as blank, so send must stay disabled.
        input.setText("   ");
        assertFalse(messages.findViewById(R.id.sendBtn).isEnabled());
        input.setText("谢谢，明天试试");
        AppHost.click(messages, R.id.sendBtn);

        // The replier's inbox is read with the replier's own token, as that user would see it.
        String designer = token("13900000000");
        JsonObject[] got = new JsonObject[1];
        // got is an array so the lambda can hand the matched reply out. Polling stops once the
        // sent text appears.
        assertTrue(AppHost.waitFor(() -> (got[0] = find(post(designer, "imi/tOcAlbumsComment/getAlbumsCommentReplyMessages",
                "{\"currentPage\":1,\"pageSize\":100}"), "content", "谢谢，明天试试")) != null));
        assertEquals("3", got[0].get("replyType").getAsString());
        assertEquals("裸粉色甲油胶加奶白", got[0].get("ctContent").getAsString());
        assertEquals("Demo", got[0].get("nickname").getAsString());
    }

    /** Notices (one added by another user's community reply) and broadcasts list; a broadcast opens. */
    @Test
    public void messageCenterListsNoticesAndBroadcasts() {
        AppHost.login();
        // Another account's community reply to article a1, comment c4, adds a second notice to the
        // seeded one.
        post(token("13900000000"), "mi/community/comment/reply",
                "{\"commentedId\":\"a1\",\"commentId\":\"c4\",\"commentedType\":\"B03B06\",\"content\":\"欢迎再来\"}");

        MainActivity main = launch().get();
        myCenter(main);
        tapRow(main, R.id.ll_mycenter_message_right);
        Activity center = AppHost.nextShown(main);
        assertTrue(center instanceof MessageCenterActivity);

        // The tab's list loads only on a refresh, so the test pulls it instead of waiting for it.
        RecyclerView notices = pull(fragmentView(center, FgMessageNoticeFragment.class));
        assertTrue(AppHost.waitFor(() -> count(notices) == 2));
        View notice = row(notices, 0);
        assertEquals("Nail Designer", text(notice, R.id.tv_message_item_title));
        assertEquals("", text(notice, R.id.tv_message_item_content));
        notice.performClick();
        Activity thread = AppHost.nextShown(center);
        assertTrue(thread instanceof ReplyCommentActivity);
        Intent intent = thread.getIntent();
        assertEquals("a1", intent.getExtras().getString("articleId"));
        // The opened thread carries the article and comment ids of the reply posted above.
        assertEquals("c4", ((ReplayCommentBean) intent.getExtras().getSerializable("replayCommentBean")).getCommentId());

        AppHost.click(center, R.id.ll_message_broad);
        // After the tab switch only the broadcast fragment is visible, so fragmentView finds it.
        RecyclerView broadcasts = pull(fragmentView(center, FgMessageBroadFragment.class));
        assertTrue(AppHost.waitFor(() -> count(broadcasts) == 2));
        View broadcast = row(broadcasts, 0);
        assertEquals("AI 试甲上线", text(broadcast, R.id.tv_message_item_title));
        assertEquals("", text(broadcast, R.id.tv_message_item_time));
        broadcast.performClick();
        Activity detail = AppHost.nextShown(center);
        assertTrue(detail instanceof BroadDetailActivity);
        WebView page = detail.findViewById(R.id.wv_community);
        // The detail renders HTML with loadDataWithBaseURL, and that arrives only after the load
        // finishes.
        assertTrue(AppHost.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("打开 AI 试甲"));
    }

    /** My contributions list by state (review, published, adopted); an item opens the topic detail. */
    @Test
    public void contributionsListByState() {
        AppHost.login();
        MainActivity main = launch().get();
        myCenter(main);
        tapRow(main, R.id.rl_mycenter_contribute);
        Activity contribute = AppHost.nextShown(main);
        assertTrue(contribute instanceof ContributeActivity);
        assertEquals(contribute.getString(R.string.lbl_ll_contributes_review), text(contribute.getWindow().getDecorView(), R.id.tv_contributes_review));

        assertEquals("我的第一款渐变", onlyTitle(contribute));
        AppHost.click(contribute, R.id.ll_contributes_publish);
        assertEquals("法式美甲教程", onlyTitle(contribute));
        AppHost.click(contribute, R.id.ll_contributes_adopted);
        assertEquals("好用的甲油胶", onlyTitle(contribute));

        // The visible FgContributeFragment is now the adopted tab, the last one clicked.
        row(fragmentView(contribute, FgContributeFragment.class).findViewById(R.id.rv_layout), 0).performClick();
        Activity topic = AppHost.nextShown(contribute);
        assertTrue(topic instanceof TopicDetailActivity);
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the launcher and the main screen it goes on to, keeping the main screen's lifecycle at hand. */
    private static ActivityController<MainActivity> launch() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent[] main = new Intent[1];
        // The launcher starts the main screen only after its own work, hence the wait.
        assertTrue(AppHost.waitFor(() -> (main[0] = shadowOf(guide).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // The main screen is built from the intent the launcher started, so its extras reach it.
        // The controller is kept so tests can pause and resume.
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup();
    }

    /** Taps the my-center tab and returns the tab's view once it shows. */
    private static View myCenter(MainActivity main) {
        AppHost.click(main, R.id.mycenterLayout);
        return fragmentView(main, MyCenterFragment.class);
    }

    /** Taps a row of my center, which ignores a tap within a second of the one before. */
    private static void tapRow(Activity activity, int id) {
        // The clock moves on before the tap, so my center doesn't drop it as a repeat of the one
        // before.
        AppHost.run(500);
        AppHost.click(activity, id);
    }

    /** The view of the shown fragment of this type, once there is one. */
    private static View fragmentView(Activity activity, Class<? extends Fragment> type) {
        View[] view = new View[1];
        // The message names the fragment type when nothing shows in time.
        assertTrue("no " + type.getSimpleName() + " shown", AppHost.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // isVisible is false for hidden tab fragments, so only the shown tab's fragment
                // matches.
                if (type.isInstance(f) && f.isVisible()) {
                    view[0] = f.getView();
                    return true;
                }
            }
            return false;
        }));
        return view[0];
    }

    /** Pulls the list of a message-center tab down to refresh it; returns the list. */
    private static RecyclerView pull(View tab) {
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // A refresh may fail to start on the first try. autoRefresh is retried until it reports
        // that a refresh started.
        assertTrue(AppHost.waitFor(refresh::autoRefresh));
        return tab.findViewById(R.id.rv_layout);
    }

    /** Waits for the shown state tab of my contributions to list its one contribution; returns its title. */
    private static String onlyTitle(Activity contribute) {
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up again on every poll, since the visible fragment changes with the
        // tab.
        assertTrue(AppHost.waitFor(() -> count(list[0] = fragmentView(contribute, FgContributeFragment.class)
                .findViewById(R.id.rv_layout)) == 1));
        return text(row(list[0], 0), R.id.tv_contributes_title);
    }

    private static int count(RecyclerView list) {
        // A list without an adapter yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row of the list at the position, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // View holders exist only for laid-out rows. Without the layout the lookup returns null.
        AppHost.layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void notificationsEnabled(boolean enabled) {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    /** The demo user's growth value as the server holds it. */
    private static int growthValue() {
        return AppHost.fetch(AnjouRequestFactory.getProfile()).data.growthValue;
    }

    /** The demo user's inbox message with this id as the server holds it, or null. */
    private static CommentMessage inboxItem(String id) {
        // One page of 100 is read, so an item past the hundredth would count as absent.
        List<CommentMessage> inbox = AppHost.fetch(AnjouRequestFactory.getAlbumsCommentReplyMessages(1, 100)).data;
        for (CommentMessage m : inbox) {
            if (id.equals(m.id)) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject find(JsonElement list, String key, String value) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs another account in on the server, as its own device would; returns its token. */
    private static String token(String phone) {
        // A separate login gives the other account its own token, independent of the app's
        // session.
        return post(null, "mi/user/login/password", "{\"countryCode\":\"+86\",\"account\":\"" + phone
                + "\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}").getAsJsonObject().get("access_token").getAsString();
    }

    /** A call of another client to the backend; returns the data of its successful answer. */
    private static JsonElement post(String token, String path, String body) {
        try {
            // The token goes in the access_token query parameter. A null token adds no parameter,
            // which is how token() logs in before it has one.
            HttpURLConnection c = (HttpURLConnection) new URL(origin + "/" + path + (token == null ? "" : "?access_token=" + token)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject res = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Success is read from the body's stateCode, not the HTTP status. The whole answer
                // goes into the failure message, so a refused call shows why.
                assertEquals(res.toString(), "200", res.get("stateCode").getAsString());
                return res.get("data");
            }
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked because post is also called inside waitFor
            // lambdas, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
