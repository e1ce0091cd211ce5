package com.ixvevo.app.UI.MyCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.ToastDialog;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Bean.User;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Dialog.LoginInvalidActivity;
import com.ixvevo.app.UI.Dialog.LoginOtherActivity;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.Utils.DB.GreenDaoHelp;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.BackendServer;

/**
 * The account screens against the backend replacement: password login, register, forgotten
 * password, SMS-code login, third-party sign-in and the session dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The demo account must exist on the backend after reset; the tests log in with it.
     */
    private static final String DEMO_PHONE = "13800000000";
    private static final String DEMO_PASSWORD = "123456";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Clears what earlier tests left on the backend, such as registered phones and sent codes.
        server.reset();
        // Binds the app to this test's database before any screen reads the user.
        reopenDatabase();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Demo account by phone and password: the user is stored, and still there after a restart. */
    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEt, DEMO_PHONE);
        type(login, R.id.passwordEt, DEMO_PASSWORD);
        click(login, R.id.loginBtn);

        assertTrue(AppHost.waitFor(login::isFinishing));
        User user = GreenDaoHelp.getUserInfo();
        assertNotNull(user);
        // A non-empty token is proof that the server's login answer was stored.
        assertFalse(user.getAccessToken().isEmpty());

        // A new session reads the user from the database, not from a cached one, as after a
        // restart.
        reopenDatabase();
        assertEquals(user.getUserId(), GreenDaoHelp.getUserInfo().getUserId());
    }

    /** A wrong password shows the server's message and stores nothing; an empty phone is refused. */
    @Test
    public void loginRefusesWrongPasswordAndEmptyPhone() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.passwordEt, DEMO_PASSWORD);
        // The button stays disabled without a phone. click() asserts that a view is enabled, so
        // this check uses isEnabled directly.
        assertFalse(login.findViewById(R.id.loginBtn).isEnabled());

        type(login, R.id.userNameEt, DEMO_PHONE);
        type(login, R.id.passwordEt, "654321");
        click(login, R.id.loginBtn);

        // The server's own message for a wrong password.
        assertTrue(AppHost.waitFor(() -> shows(login, "账号或密码错误")));
        assertFalse(login.isFinishing());
        assertNull(GreenDaoHelp.getUserInfo());
    }

    /** Register a new phone account with the server's code, skip the invite code, then log in. */
    @Test
    public void registerThenLogin() {
        String phone = "13700000001";
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // clickText climbs from the text to the nearest view with a click listener.
        clickText(login, login.getString(R.string.account_signup));

        Activity entry = next(login);
        assertTrue(entry instanceof RegistActivityNew);
        // the country is chosen from the list that the app ships
        click(entry, R.id.countryCodeTv);
        Intent pick = shadowOf(entry).getNextStartedActivity();
        Activity countries = AppHost.start(pick);
        type(countries, R.id.searchEt, "China");
        // The first row after filtering by "China"; picking it finishes the list screen.
        AppHost.row(countries.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(countries.isFinishing());
        // Robolectric does not deliver activity results on its own, so the picker's result is
        // handed back to the entry screen by hand.
        shadowOf(entry).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+86", text(entry, R.id.countryCodeTv));
        type(entry, R.id.userNameEt, phone);
        click(entry, R.id.nextBtn);

        Activity verify = next(entry);
        assertTrue(verify instanceof VerifyCodeActivity);
        // The code the backend sent to this phone. typeCode fails on null, so no code having been
        // sent fails here.
        typeCode(verify, BackendServer.lastCode(phone));
        click(verify, R.id.nextBtn);

        Activity password = next(verify);
        assertTrue(password instanceof SetPasswordActivity);
        type(password, R.id.passwordEt, "abc123");
        click(password, R.id.registerBtn);

        Activity invite = next(password);
        assertTrue(invite instanceof InviteCodeActivity);
        click(invite, R.id.skipTv);

        Activity back = next(invite);
        assertTrue(back instanceof LoginActivity);
        // The registered phone is carried back to the login screen.
        assertEquals(phone, text(back, R.id.userNameEt));
        type(back, R.id.passwordEt, "abc123");
        click(back, R.id.loginBtn);
        assertTrue(AppHost.waitFor(back::isFinishing));
        assertNotNull(GreenDaoHelp.getUserInfo());
    }

    /** Reset the password with a phone code, then log in with the new one. */
    @Test
    public void resetPasswordThenLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEt, DEMO_PHONE);
        // The phone typed here is carried to the forgotten-password screen, as checked below.
        click(login, R.id.fogetPwTv);

        Activity first = next(login);
        assertTrue(first instanceof ForgetPsdFirstActivity);
        assertEquals(DEMO_PHONE, text(first, R.id.phoneNumberEt));
        click(first, R.id.nextBtn);

        Activity verify = next(first);
        assertTrue(verify instanceof VerifyCodeActivity);
        typeCode(verify, BackendServer.lastCode(DEMO_PHONE));
        click(verify, R.id.nextBtn);

        Activity password = next(verify);
        assertTrue(password instanceof SetPasswordActivity);
        type(password, R.id.passwordEt, "new789");
        click(password, R.id.registerBtn);

        Activity back = next(password);
        assertTrue(back instanceof LoginActivity);
        assertEquals(DEMO_PHONE, text(back, R.id.userNameEt));
        type(back, R.id.passwordEt, "new789");
        click(back, R.id.loginBtn);
        assertTrue(AppHost.waitFor(back::isFinishing));
        assertNotNull(GreenDaoHelp.getUserInfo());
    }

    /** SMS-code login: the six digits log in as soon as they are typed. */
    @Test
    public void loginWithSmsCode() {
        // the screen that asked for the login hears that it succeeded
        boolean[] told = {false};
        Activity asker = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the callback lambda can set it.
        LoginActivity.launch(asker, result -> told[0] = true);
        Activity login = next(asker);
        type(login, R.id.userNameEt, DEMO_PHONE);
        click(login, R.id.modeLoginTv);
        assertEquals(login.getString(R.string.account_get_code), text(login, R.id.loginBtn));
        // In code mode this button asks for a code instead of logging in.
        click(login, R.id.loginBtn);

        Activity verify = next(login);
        assertTrue(verify instanceof VerifyCodeActivity);
        typeCode(verify, BackendServer.lastCode(DEMO_PHONE));

        // No button is pressed: typing the sixth digit alone starts the login.
        assertTrue(AppHost.waitFor(verify::isFinishing));
        User user = GreenDaoHelp.getUserInfo();
        assertNotNull(user);
        assertFalse(user.getAccessToken().isEmpty());
        assertTrue(AppHost.waitFor(() -> told[0]));
    }

    /** Third-party sign-in: a missing platform app, or the platform's failure, is reported; nothing is stored. */
    @Test
    public void thirdPartySignInReportsFailure() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.weixinIv);
        assertTrue(AppHost.waitFor(() -> shows(login, login.getString(R.string.common_no_app_install))));

        // Weibo has no install check: the sign-in's own failure comes back as the failure toast
        click(login, R.id.weiboIv);
        // Polled, because the failure comes back after the sign-in attempt.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(login.isFinishing());
        assertNull(GreenDaoHelp.getUserInfo());
    }

    /** An expired access token is renewed with the refresh token on the next request. */
    @Test
    public void expiredTokenIsRefreshed() {
        User user = loginDemo();
        String oldToken = user.getAccessToken();
        // A start time of 0 puts the token's issue time at the epoch, so it counts as expired.
        user.setStartTime(0L);
        GreenDaoHelp.saveUserInfo(user);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is the my center tab, whose loading makes the authenticated request that triggers
        // the renewal.
        main.selectTab(3);
        assertTrue(AppHost.waitFor(() -> !oldToken.equals(GreenDaoHelp.getUserInfo().getAccessToken())));
    }

    /** The session ended on the server: its code opens the dialog, which leads to the login screen. */
    @Test
    @Config(qualifiers = "en")
    public void sessionCodeOpensDialogThenLogin() throws Exception {
        User user = loginDemo();
        // Ends the session on the server only. The app still holds the old token and finds out on
        // its next request.
        serverCall("mi/user/logout", user.getAccessToken());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        Activity dialog = next(main, LoginInvalidActivity.class);
        // under an English system the dialog speaks the app's language, as every screen does
        assertTrue(shows(dialog, "登录已过期，请重新登录"));
        // The answer's code also clears the stored user.
        assertNull(GreenDaoHelp.getUserInfo());

        click(dialog, R.id.btn_dialog_right);
        assertTrue(next(dialog) instanceof LoginActivity);
        assertTrue(dialog.isFinishing());
    }

    /** The account logged in on another device: this device's token answers "101000", which opens its dialog. */
    @Test
    public void loginElsewhereOpensOtherDeviceDialog() {
        String token = loginDemo().getAccessToken();
        // A second login makes the server issue a new token; the earlier token then gets the
        // other-device code. The fetch stores the new login, so the old token is written back
        // below.
        AppHost.fetch(CommonRequestFactory.getLogin(null, "+86", DEMO_PHONE, Md5Utils.md5(DEMO_PASSWORD)));
        // that login was the other device's: this one keeps its own session
        User here = GreenDaoHelp.getUserInfo();
        here.setAccessToken(token);
        GreenDaoHelp.saveUserInfo(here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        Activity dialog = next(main, LoginOtherActivity.class);
        assertTrue(shows(dialog, dialog.getString(R.string.account_login_other)));
        assertNull(GreenDaoHelp.getUserInfo());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in with the demo account on the login screen; returns the stored user. */
    private static User loginDemo() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.userNameEt, DEMO_PHONE);
        type(login, R.id.passwordEt, DEMO_PASSWORD);
        click(login, R.id.loginBtn);
        assertTrue(AppHost.waitFor(login::isFinishing));
        return GreenDaoHelp.getUserInfo();
    }

    /** A call to the backend outside the app, as another client would make it. */
    private void serverCall(String path, String token) throws Exception {
        // The token travels in the query string; the body is an empty JSON object.
        HttpURLConnection http = (HttpURLConnection) new URL(server.origin() + "/" + path + "?access_token=" + token).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write("{}".getBytes("UTF-8"));
        }
        // getResponseCode sends the request and waits for the answer; anything but 200 fails the
        // test.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    /** Opens the greenDAO session anew on this test's database, as a new process would. */
    private static void reopenDatabase() throws Exception {
        // The field is static, hence the null target. The new session replaces the one kept by
        // earlier tests.
        Field session = GreenDaoHelp.class.getDeclaredField("mCommonDaoSession");
        session.setAccessible(true);
        session.set(null, GreenDaoHelp.getDaoSession());
    }

    private static Activity next(Activity from) {
        // An array, so the polled screen can leave the lambda. waitFor retries until AppHost.next
        // returns one.
        Activity[] shown = new Activity[1];
        assertTrue("no next screen after " + from.getClass().getSimpleName(),
                AppHost.waitFor(() -> (shown[0] = AppHost.next(from)) != null));
        return shown[0];
    }

    /** The next screen of the given type started from the given one, passing over others. */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        Activity[] shown = new Activity[1];
        assertTrue("no " + type.getSimpleName() + " after " + from.getClass().getSimpleName(),
                AppHost.waitFor(() -> type.isInstance(shown[0] = AppHost.next(from))));
        return shown[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void typeCode(Activity verify, String code) {
        assertNotNull(code);
        // One digit per box; a code shorter than six characters makes substring throw.
        int[] boxes = {R.id.verifyEt0, R.id.verifyEt1, R.id.verifyEt2, R.id.verifyEt3, R.id.verifyEt4, R.id.verifyEt5};
        for (int i = 0; i < boxes.length; i++) {
            type(verify, boxes[i], code.substring(i, i + 1));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view, after the pause a user leaves between taps. */
    private static void click(Activity activity, int id) {
        AppHost.run(600);
        View view = activity.findViewById(id);
        // Fails the test on a disabled view, which would otherwise ignore the click without a
        // sign.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    private static void clickText(Activity activity, String text) {
        AppHost.run(600);
        View view = AppHost.find(activity.getWindow().getDecorView(), text);
        assertNotNull(view);
        // Stops at the root when no ancestor has a listener; the click then goes to that root.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether the screen, or a dialog over it, shows the text. */
    private static boolean shows(Activity activity, String text) {
        if (AppHost.find(activity.getWindow().getDecorView(), text) != null) {
            return true;
        }
        // Only the latest dialog is looked at; an earlier one still showing is not searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && AppHost.find(dialog.getWindow().getDecorView(), text) != null;
    }

}
