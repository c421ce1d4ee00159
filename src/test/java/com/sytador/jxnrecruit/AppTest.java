package com.sytador.jxnrecruit;

import android.content.Intent;
import android.os.Looper;

import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the app started by the host, its server URLs pointed at a local MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SYTADORApplicatiion app;
    protected MockWebServer server;
    protected String url;

    @Before
    public void pointAtLocalServer() throws Exception {
        app = (SYTADORApplicatiion) RuntimeEnvironment.getApplication();
        // AsyncTasks (AndPermission's checks, photo compression) run inline: one still running
        // after a test would reach the app's crash handler, which exits the JVM
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = "http://127.0.0.1:" + server.getPort() + "/";
        Constants.BOSS_URL = url;
        Constants.BASE_URL = url;
        PreferenceUtils.setPrefString("APP_BOSS_URL", url);
        PreferenceUtils.setPrefString("APP_BASE_URL", url);
        Constants.isRequestRetryLogin = true;
        idle();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    /** The next request the server received, within 5 s. */
    protected RecordedRequest request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** The form field "params" of a request. */
    protected static String params(RecordedRequest request) throws Exception {
        String body = request.getBody().readUtf8();
        return URLDecoder.decode(body.substring(body.indexOf("params=") + 7), "UTF-8");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
