package com.ixvevo.app.UI.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonbase.Api.vava.Body.BodyAuthorize;
import com.android.commonbase.Utils.zxing.ZxingCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.R;
import com.ixvevo.app.UI.Main.MainActivity;
import com.ixvevo.app.UI.MyCenter.LoginActivity;
import com.ixvevo.app.Utils.Service.AnjouRequestFactory;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

/**
 * Scan a QR code to log the nail machine in, and log it out: the home title bar's scan
 * button (behind the login gate and the camera permission) opens the scanner; the camera shows a
 * QR code, decoded by the app's ZXing scanner; the confirm screen logs the terminal in on the
 * server and home shows the "device logged in" bar, which logs it out again. The camera frames are
 * the host's part: the test draws the QR code into the preview frame the scanner reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Its length is the login-code form the scanner checks; a text of another length is refused
     * before any request.
     */
    private static final String CODE = "5f2c8e1a9b3d4c6e8f0a1b2c3d4e5f60";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackendAndApp();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** A scanned code of the right form logs the terminal in; home then shows the bar. */
    @Test
    @Config(qualifiers = "en")
    public void scannedCodeLogsTheTerminalIn() throws Exception {
        AppHost.login();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Activity scanner = openScanner(main);
        // under an English system the scanner speaks the app's language, as every screen does
        assertNotNull(AppHost.find(scanner.getWindow().getDecorView(), "将二维码放入框内，即可自动扫描"));

        showCode(scanner, CODE);
        Activity confirm = AppHost.nextShown(scanner);
        assertEquals(ScanAuthLoginActivity.class, confirm.getClass());
        // The scanner closes itself once it hands a code to the confirm screen.
        assertTrue(scanner.isFinishing());
        assertEquals(confirm.getString(R.string.account_the_account), text(confirm, R.id.msgTv));
        assertEquals(confirm.getString(R.string.account_confirm_the_login), text(confirm, R.id.loginBtn));

        AppHost.click(confirm, R.id.loginBtn);
        assertTrue(AppHost.waitFor(confirm::isFinishing));
        assertTrue(terminalLoggedIn());

        // back on home
        home.pause().resume();
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.deviceLogoutFL).getVisibility() == View.VISIBLE));
    }

    /** The home bar opens the log-out screen; confirming logs the terminal out and hides the bar. */
    @Test
    public void logoutTheTerminalFromTheHomeBar() {
        AppHost.login();
        // Logs the terminal in directly on the server, so home starts with the bar showing.
        AppHost.fetch(AnjouRequestFactory.qrcodeAuthorize(new BodyAuthorize(CODE)));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        View bar = main.findViewById(R.id.deviceLogoutFL);
        assertTrue(AppHost.waitFor(() -> bar.getVisibility() == View.VISIBLE));

        // Clears the screens started during setup, so nextShown sees only the one the tap opens.
        drainStarted(main);
        AppHost.click(main, R.id.deviceLogoutFL);
        Activity logout = AppHost.nextShown(main);
        assertEquals(ScanAuthLoginActivity.class, logout.getClass());
        assertEquals(logout.getString(R.string.account_logout), text(logout, R.id.msgTv));
        assertEquals(logout.getString(R.string.account_exit), text(logout, R.id.loginBtn));

        AppHost.click(logout, R.id.loginBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(logout.getString(R.string.account_exit) + "?", text(confirm, R.id.tv_dialog_message));
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(AppHost.waitFor(logout::isFinishing));
        assertFalse(terminalLoggedIn());

        home.pause().resume();
        assertTrue(AppHost.waitFor(() -> bar.getVisibility() == View.GONE));
    }

    /**
     * The scan button needs a logged-in user and the camera; a code not of the login code's
     * length is refused on the spot (nothing reaches the server).
     */
    @Test
    public void loginGateCameraPermissionAndWrongForm() throws Exception {
        // No one is logged in yet, so the scan button must lead to the login screen.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted(guest);
        AppHost.click(guest, R.id.qrcodeIv);
        Intent gate = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());

        AppHost.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drainStarted(main);
        AppHost.click(main, R.id.qrcodeIv);
        // A refused camera permission must not open the scanner.
        answerCamera(main, false);
        assertFalse(started(main, ScanCodeActivity.class));

        Activity scanner = openScanner(main);
        // A text of another length than the login code, so it is refused without a request.
        showCode(scanner, "https://example.com/not-a-login-code");
        String message = scanner.getString(R.string.account_qrcode_error);
        assertTrue(AppHost.waitFor(() -> AppHost.find(scanner.getWindow().getDecorView(), message) != null));
        assertFalse(scanner.isFinishing());
        assertFalse(started(scanner, ScanAuthLoginActivity.class));
        assertFalse(terminalLoggedIn());
    }

    /** Codes the server refuses (105003 used/expired, 105002 invalid) ask to scan again; OK reopens the scanner. */
    @Test
    public void refusedCodesAskToScanAgain() throws Exception {
        AppHost.login();
        // Using the code once here makes the later scan of the same code a used code, which the
        // server refuses.
        AppHost.fetch(AnjouRequestFactory.qrcodeAuthorize(new BodyAuthorize(CODE)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity scanner = openScanner(main);
        showCode(scanner, CODE);
        Activity confirm = AppHost.nextShown(scanner);

        AppHost.click(confirm, R.id.loginBtn);
        String again = confirm.getString(R.string.account_qr_scan_again);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && again.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(confirm.isFinishing());
        Intent rescan = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), rescan.getComponent().getClassName());

        // a code the server does not know as a login code
        ScanAuthLoginActivity.start(main, "not-a-code", true);
        Activity invalid = AppHost.nextShown(main);
        // The dialog left from the first part is captured, so the wait below needs a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.click(invalid, R.id.loginBtn);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && again.equals(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_message))));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_left).performClick();
        assertTrue(invalid.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the scan button, grants the camera when asked, and returns the scanner screen. */
    private static Activity openScanner(MainActivity main) {
        drainStarted(main);
        AppHost.click(main, R.id.qrcodeIv);
        answerCamera(main, true);
        Activity scanner = AppHost.nextShown(main);
        assertEquals(ScanCodeActivity.class, scanner.getClass());
        return scanner;
    }

    /** The user's answer to the camera permission the screen asked for, delivered as the system does. */
    private static void answerCamera(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.requestedPermissions));
        if (granted) {
            // Granted before the result is delivered, so a permission check inside the callback
            // already sees it.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // These extras and this target name are what the framework passes through
        // dispatchActivityResult to reach onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }

    /**
     * The host's part of the camera: makes the preview surface once, then hands the scanner one
     * preview frame (NV21) showing the QR code of text.
     */
    private static void showCode(Activity scanner, String text) throws Exception {
        Field field = ZxingCodeActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        // The camera opens from surfaceCreated; this runs only on the first frame, so repeated
        // calls reuse the open camera.
        if (field.get(scanner) == null) {
            SurfaceView surface = surfaceView(scanner.getWindow().getDecorView());
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        Camera camera = (Camera) field.get(scanner);
        assertNotNull("camera opened", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // NV21 is a full luma plane followed by interleaved chroma at a quarter of the resolution:
        // 640 x 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xFF is white; chroma 0x80 is neutral, so the frame is plain grey-scale.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // The code fills three quarters of the shorter side and is centred; for 640 x 480, side
        // 360, left 140, top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Only the luma plane is written; a dark module is luma 0.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        // Lets the scanner's pending work run, so a preview callback is set before the frame is
        // handed over.
        AppHost.run(100);
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static SurfaceView surfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = surfaceView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Forgets the screens asked for before the next tap. */
    private static void drainStarted(Activity activity) {
        AppHost.run(600);
        // The loop body is empty on purpose: each call removes one queued intent, until none is
        // left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // asked for earlier
        }
    }

    /** Whether the activity asked for a screen of the given type since the last look. */
    private static boolean started(Activity activity, Class<? extends Activity> type) {
        AppHost.run(300);
        boolean found = false;
        Intent intent;
        // Every queued intent is consumed, so a second call sees only screens started after this
        // one.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit ones, never match.
            found |= intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName());
        }
        return found;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view of the dialog, or null when the dialog has no such view. */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Returning null lets a poll run while the latest dialog is of another kind.
        return view == null ? null : view.getText().toString();
    }

    /** Whether the server holds a terminal logged in for the demo user (its status call succeeds). */
    private static boolean terminalLoggedIn() {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // Success means logged in and any error means not; the reference stays null until one of
        // them arrives.
        CommonRequestFactory.terminalStatus().subscribe(r -> result.set(true), e -> result.set(false));
        assertTrue(AppHost.waitFor(() -> result.get() != null));
        return result.get();
    }
}
