/*
 * Runs two logins against a freshly started backend replacement: with the MD5 of the right
 * password the envelope yields data, and with the MD5 of a wrong one it fails with the server's
 * code and message. Each request is subscribed through test(), and AppHost.waitFor keeps the main
 * looper running until an answer or error arrives.
 */
package com.android.commonbase.Utils.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.android.commonbase.Utils.Utils.Md5Utils;
import com.android.commonbase.Utils.net.subscriber.ApiException;
import com.ixvevo.app.AppHost;
import com.ixvevo.app.Utils.Service.CommonRequestFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import stubserver.BackendServer;

/**
 * The rule every request rests on: a "200" envelope gives its data, any other code an
 * ApiException with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultMapperTest {
    private BackendServer server;

    @Before
    public void startServer() {
        // Each test starts its own server, which stopServer stops even after a failed assertion.
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void envelopeGivesDataOrServerError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        TestObserver<? extends ResponseData<?>> ok = CommonRequestFactory
                .getLogin(activity, "86", "13800000000", Md5Utils.md5("123456")).test();
        // waitFor gives false after ten seconds, so a lost answer fails here instead of hanging.
        assertTrue(AppHost.waitFor(() -> ok.valueCount() + ok.errorCount() > 0));
        ok.assertNoErrors();
        assertNotNull(ok.values().get(0).data);

        TestObserver<? extends ResponseData<?>> wrong = CommonRequestFactory
                .getLogin(activity, "86", "13800000000", Md5Utils.md5("654321")).test();
        assertTrue(AppHost.waitFor(() -> wrong.errorCount() > 0));
        // A failure that isn't an ApiException breaks this cast with a ClassCastException.
        ApiException error = (ApiException) wrong.errors().get(0);
        assertEquals("100001", error.stateCode);
        assertEquals("账号或密码错误", error.getMessage());
    }
}
