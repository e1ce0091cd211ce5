package com.ixvevo.app.UI.Found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Response.Profile;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Global.AppApplication;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.AI.NailAIActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.webview.Html5Url;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

/**
 * Daily check-in, growth value, medals and the H5 check-in page with its JS bridge, against the backend
 * replacement. No JavaScript runs here: the page's bridge calls are made through the BridgeWebView stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
        // the consent of the first start was given before
        AppHost.returningUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The check-in prompt (as a notification tap opens it) records today's check-in and the growth value once. */
    @Test
    public void checkInFromThePromptRecordsTodayAndTheGrowthValue() {
        AppHost.login();
        int growth = profile().growthValue;
        assertFalse(AppHost.fetch(AnjouRequestFactory.signToday()).data);

        Activity prompt = promptFromNotificationTap();
        AppHost.click(prompt, R.id.checkinTv);
        Activity success = AppHost.nextShown(prompt);
        assertTrue(success instanceof CheckinSuccessDialog);
        assertTrue(prompt.isFinishing());
        assertTrue(AppHost.fetch(AnjouRequestFactory.signToday()).data);
        assertEquals(growth + 5, profile().growthValue);
        AppHost.click(success, R.id.iknowTv);
        assertTrue(success.isFinishing());

        // a second check-in the same day: the server answers, the growth value stays
        Activity again = Robolectric.buildActivity(CheckinEveryDayDialog.class).setup().get();
        AppHost.click(again, R.id.checkinTv);
        assertTrue(AppHost.nextShown(again) instanceof CheckinSuccessDialog);
        assertEquals(growth + 5, profile().growthValue);
    }

    /** The prompt's login gate: a guest is sent to the login screen; once logged in there, the prompt checks in. */
    @Test
    public void guestCheckInLogsInFirstThenChecksIn() {
        Activity prompt = Robolectric.buildActivity(CheckinEveryDayDialog.class).setup().get();
        AppHost.click(prompt, R.id.checkinTv);
        Activity login = AppHost.nextShown(prompt);
        assertTrue(login instanceof LoginActivity);
        assertFalse(prompt.isFinishing());

        ((EditText) login.findViewById(R.id.userNameEt)).setText("13800000000");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("123456");
        AppHost.click(login, R.id.loginBtn);
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertTrue(AppHost.nextShown(prompt) instanceof CheckinSuccessDialog);
        assertTrue(prompt.isFinishing());
        assertTrue(AppHost.fetch(AnjouRequestFactory.signToday()).data);
    }

    /**
     * My center: with notifications on, opening it does the push-reminder task once; its check-in button checks in
     * and then shows today's check-in as done.
     */
    @Test
    public void myCenterCheckInButtonAndPushReminderTask() {
        AppHost.login();
        int growth = profile().growthValue;
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        AppHost.click(main, R.id.mycenterLayout);
        TextView checkin = main.findViewById(R.id.checkinTv);
        assertTrue(AppHost.waitFor(() -> checkin.isEnabled()
                && main.getString(R.string.found_check_in).contentEquals(checkin.getText())));
        assertTrue(AppHost.waitFor(() -> profile().growthValue == growth + 10));

        drain(main);
        AppHost.click(main, R.id.checkinTv);
        assertTrue(AppHost.nextShown(main) instanceof CheckinSuccessDialog);
        assertTrue(AppHost.fetch(AnjouRequestFactory.signToday()).data);
        assertEquals(growth + 15, profile().growthValue);
        app.pause().resume();
        assertTrue(AppHost.waitFor(() -> !checkin.isEnabled()));
        assertEquals(main.getString(R.string.found_has_check_in), checkin.getText().toString());
        // the reminder task counts once a day
        assertEquals(growth + 15, profile().growthValue);
    }

    /** With notifications off, my center does not do the push-reminder task. */
    @Test
    public void noPushReminderTaskWhenNotificationsAreOff() {
        AppHost.login();
        int growth = profile().growthValue;
        NotificationManager notifications = (NotificationManager) AppApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.click(main, R.id.mycenterLayout);
        TextView checkin = main.findViewById(R.id.checkinTv);
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.found_check_in).contentEquals(checkin.getText())));
        AppHost.run(1000);
        assertEquals(growth, profile().growthValue);
    }

    /** Closing the prompt checks nothing in. */
    @Test
    public void closingThePromptChecksNothingIn() {
        AppHost.login();
        Activity prompt = Robolectric.buildActivity(CheckinEveryDayDialog.class).setup().get();
        AppHost.click(prompt, R.id.closeIv);
        assertTrue(prompt.isFinishing());
        AppHost.run(500);
        assertFalse(AppHost.fetch(AnjouRequestFactory.signToday()).data);
    }

    /**
     * The home check-in icon opens the H5 check-in page; its bridge gives the page the login, a toPage call
     * opens the screen of its code, a save-image call writes the picture (and does the WeChat task), and
     * checkinSuccess opens the success pop-up.
     */
    @Test
    public void checkinPageBridgeOpensScreensAndSavesTheImage() throws Exception {
        AppHost.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View icon = main.findViewById(R.id.checkinIv);
        View animated = main.findViewById(R.id.checkinAnimIv);
        assertTrue(AppHost.waitFor(() -> animated.getVisibility() == View.VISIBLE || icon.getVisibility() == View.VISIBLE));
        drain(main);
        AppHost.click(main, icon.getVisibility() == View.VISIBLE ? R.id.checkinIv : R.id.checkinAnimIv);
        Activity page = AppHost.nextShown(main);
        assertTrue(page instanceof CheckinActivity);
        BridgeWebView web = page.findViewById(R.id.bridgeWebView);
        assertEquals(Html5Url.FOUND_CHECKIN_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(Html5Url.FOUND_CHECKIN_URL.startsWith(server.origin() + "/h5/"));

        JsonObject login = new JsonParser().parse(call(web, "getLogin", "")).getAsJsonObject();
        assertTrue(login.get("isLogin").getAsBoolean());
        assertFalse(login.get("token").getAsString().isEmpty());

        call(web, "toPage", "9");
        assertEquals(FeedbackActivity.class.getName(), started(page).getComponent().getClassName());
        call(web, "toPage", "17");
        assertEquals(NailAIActivity.class.getName(), started(page).getComponent().getClassName());
        call(web, "toPage", "5");
        Intent album = started(page);
        assertEquals(MainActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("toAlbum", false));
        call(web, "toPage", "8");
        assertNull(shadowOf(page).getNextStartedActivity());

        AppHost.run(1000);
        int growth = profile().growthValue;
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs() || camera.isDirectory());
        call(web, "downCallback", "data:image/jpeg;base64," + jpegBase64());
        File[] saved = camera.listFiles((dir, name) -> name.endsWith(".jpg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // saving follows the official account: the WeChat task adds its growth value
        assertTrue(AppHost.waitFor(() -> profile().growthValue == growth + 10));

        call(web, "checkinSuccess", "");
        assertEquals(CheckinSuccessDialog.class.getName(), started(page).getComponent().getClassName());
    }

    /**
     * A push "medal" message for the logged-in user opens the medal screen (and from it the medal wall),
     * one for another user is dropped.
     */
    @Test
    public void medalMessageOpensTheMedalScreenOnlyForTheUser() throws Exception {
        AppHost.login();
        Application app = AppApplication.getInstance();
        drain(null);
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
        assertNotNull(handler);

        handler.dealWithCustomMessage(app, custom("someone-else", "打卡达人"));
        AppHost.run(500);
        assertNull(shadowOf(app).getNextStartedActivity());

        String me = GreenDaoHelp.getUserInfo().getUserId();
        handler.dealWithCustomMessage(app, custom(me, "打卡达人"));
        Intent[] shown = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(ObtainMedalActivity.class.getName(), shown[0].getComponent().getClassName());
        Activity medal = Robolectric.buildActivity(ObtainMedalActivity.class, shown[0]).setup().get();
        assertEquals(medal.getString(R.string.found_obtain_medal_title, "打卡达人"),
                ((TextView) medal.findViewById(R.id.medalTitleTv)).getText().toString());

        AppHost.click(medal, R.id.lookMedalBtn);
        Activity wall = AppHost.nextShown(medal);
        assertTrue(wall instanceof Html5Activity);
        assertTrue(medal.isFinishing());

        // the medal wall's page is told who is logged in; a page on another host is not
        BridgeWebView web = wall.findViewById(R.id.bridgeWebView);
        assertEquals(me, new JsonParser().parse(call(web, "init", "")).getAsJsonObject().get("userId").getAsString());
        web.loadUrl("https://elsewhere.example/");
        JsonObject other = new JsonParser().parse(call(web, "init", "")).getAsJsonObject();
        assertTrue(other.get("token").isJsonNull());
        assertEquals("", other.get("userId").getAsString());
    }

    /** A logged-out app drops medal messages too. */
    @Test
    public void medalMessageIsDroppedWhenLoggedOut() throws Exception {
        Application app = AppApplication.getInstance();
        drain(null);
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler();
        handler.dealWithCustomMessage(app, custom("u1", "打卡达人"));
        AppHost.run(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a push notification (as Umeng reports it) and starts the check-in prompt it asks for. */
    private static Activity promptFromNotificationTap() {
        Application app = AppApplication.getInstance();
        drain(null);
        UmengNotificationClickHandler handler =
                (UmengNotificationClickHandler) PushAgent.getInstance(app).getNotificationClickHandler();
        assertNotNull(handler);
        UMessage message = message("notification", "");
        message.clickOrDismiss = true;
        handler.handleMessage(app, message);
        AtomicReference<Intent> prompt = new AtomicReference<>();
        assertTrue(AppHost.waitFor(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(CheckinEveryDayDialog.class.getName())) {
                    prompt.set(i);
                }
            }
            return prompt.get() != null;
        }));
        return Robolectric.buildActivity(CheckinEveryDayDialog.class, prompt.get()).setup().get();
    }

    /** A custom push message with the medal payload for the given user. */
    private static UMessage custom(String userId, String medal) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("userId", userId);
        payload.put("medalName", medal);
        payload.put("infoImageUrl", "");
        return message("custom", payload.toString());
    }

    private static UMessage message(String type, String custom) {
        try {
            JSONObject body = new JSONObject();
            body.put("custom", custom);
            body.put("title", "安啾");
            body.put("text", "今天签到了吗");
            body.put("after_open", "go_custom");
            JSONObject json = new JSONObject();
            json.put("display_type", type);
            json.put("msg_id", "m" + System.nanoTime());
            json.put("body", body);
            return new UMessage(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a native bridge handler as the page would, and returns its answer. */
    private static String call(BridgeWebView web, String handler, String data) {
        AtomicReference<String> answer = new AtomicReference<>();
        assertTrue("no handler " + handler, web.deliverPageMessage(handler, data, answer::set));
        AppHost.run(100);
        return answer.get();
    }

    /** The next screen the activity asked for. */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Forgets the screens asked for so far. */
    private static void drain(Activity activity) {
        AppHost.run(300);
        if (activity != null) {
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // earlier screens
            }
        }
        Application app = AppApplication.getInstance();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
    }

    private static Profile profile() {
        return AppHost.fetch(AnjouRequestFactory.getProfile()).data;
    }

    private static String jpegBase64() {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
