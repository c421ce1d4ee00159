/*
 * Checks the app's RequestManager and the shared-library BossRequestManager against the local
 * MockWebServer. call maps an index to one API method so a loop can run each in turn, and PATHS
 * gives the path that index must post to. Cb records which of the three callback kinds fired,
 * along with its Resource. The server hands out queued replies in order, so each test enqueues its
 * answer before making the call. noAnswers queues silent replies so that calls hang until they are
 * cancelled or superseded.
 */
package com.sytador.jxnrecruit.app;

import com.sytador.jxnrecruit.AppTest;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.data.bean.Resource;
import com.sytador.sharelib.data.http.basic.ServiceFactory;
import com.sytador.sharelib.data.http.manager.ApiService;
import com.sytador.sharelib.data.http.manager.BossRequestManager;
import com.sytador.sharelib.data.http.manager.HttpCallback;

import org.junit.Test;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RequestManagerTest extends AppTest {
    // Entry i is the URL path for call(..., i). BossRequestManager has no methods for the first
    // two entries, which is why its run starts at 2.
    private static final String[] PATHS = {"version", "sites", "logina", "loginJxn", "mobileModelAdd",
            "studentLocationAdd", "locationStateAdd", "huaweiPush"};

    static class Cb extends HttpCallback {
        String kind;
        Resource res;

        /**
         * Only the latest outcome is kept, and tests wait for kind to become non-null.
         */
        void set(String k, Resource r) {
            kind = k;
            res = r;
        }

        @Override
        public void doOnSuccess(Resource r) {
            set("success", r);
        }

        @Override
        public void doOnError(Resource r) {
            set("error", r);
        }

        @Override
        public void doOnFailure(Resource r) {
            set("failure", r);
        }
    }

    private static void call(Object manager, int i, HttpCallback cb) {
        String p = "p" + i;
        if (manager instanceof BossRequestManager) {
            BossRequestManager b = (BossRequestManager) manager;
            switch (i) {
                case 2: b.topLogin(p, cb); break;
                case 3: b.topLoginJxn(p, cb); break;
                case 4: b.mobileModeAdd(p, cb); break;
                case 5: b.studentLocationAdd(p, cb); break;
                case 6: b.locationStateAdd(p, cb); break;
                // Every index outside 2 to 6 falls through to huaweiPush.
                default: b.huaweiPush(p, cb);
            }
            return;
        }
        RequestManager m = (RequestManager) manager;
        switch (i) {
            case 0: m.checkAppVersion(cb); break;
            case 1: m.checkSchool(p, cb); break;
            case 2: m.login(p, cb); break;
            case 3: m.loginJxn(p, cb); break;
            case 4: m.mobileModeAdd(p, cb); break;
            case 5: m.studentLocationAdd(p, cb); break;
            case 6: m.locationStateAdd(p, cb); break;
            default: m.huaweiPush(p, cb);
        }
    }

    private Cb answered(Cb cb, String kind) throws Exception {
        waitFor(() -> cb.kind != null);
        assertEquals(kind, cb.kind);
        assertNotNull(cb.res.message.getMessage());
        return cb;
    }

    private void eachCallPostsItsPath(Object manager, int from) throws Exception {
        for (int i = from; i < PATHS.length; i++) {
            reply("{\"state\":1}");
            Cb cb = new Cb();
            call(manager, i, cb);
            RecordedRequest request = request();
            assertEquals("POST /" + PATHS[i], request.getMethod() + " " + request.getPath());
            assertEquals(Constant.UUIQUEID, request.getHeader("client_key"));
            // Index 0, the version check, posts an empty params field. Every other call posts p
            // followed by its index, for example p3 for loginJxn.
            assertEquals(i == 0 ? "" : "p" + i, params(request));
            // A reply with state 1 and no result still arrives as success with non-null data.
            assertNotNull(answered(cb, "success").res.data);
        }
    }

    private void noAnswers() {
        // Four silent replies cover the most calls any test here leaves hanging, which is three in
        // instancesSlotsAndReplies.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        }
    }

    @Test
    public void eachRequestPostsItsPathWithParams() throws Exception {
        eachCallPostsItsPath(RequestManager.getInstance(url), 0);
    }

    @Test
    public void instancesSlotsAndReplies() throws Exception {
        RequestManager m = RequestManager.getInstance(url);
        // Managers are cached per base URL: the same URL returns the same instance, and a
        // different URL returns a new one.
        assertSame(m, RequestManager.getInstance(url));
        assertNotSame(m, RequestManager.getInstance(url + "other/"));

        server.enqueue(new MockResponse().setResponseCode(500));
        // HTTP 500 reaches doOnError with the status in its message, and a 204 with no body is
        // also reported as an error.
        assertTrue(answered(callOnce(m), "error").res.message.getMessage().contains("500"));
        server.enqueue(new MockResponse().setResponseCode(204));
        answered(callOnce(m), "error");

        noAnswers();
        Cb first = new Cb(), second = new Cb(), third = new Cb();
        m.login("a", first);
        assertEquals("a", params(request()));
        m.login("b", second);
        // Starting a second login makes the first one fail, and only then does the second request
        // reach the server.
        answered(first, "failure");
        assertEquals("b", params(request()));
        idle();
        assertNull(second.kind);
        // cancel with this number fails the pending login, and cancelAll fails whatever call is
        // still open.
        m.cancel(3);
        answered(second, "failure");
        m.huaweiPush("c", third);
        m.cancelAll();
        answered(third, "failure");
    }

    private Cb callOnce(RequestManager m) throws Exception {
        Cb cb = new Cb();
        m.mobileModeAdd("e", cb);
        request();
        return cb;
    }

    @Test
    public void bossRequestsAndServiceFactory() throws Exception {
        BossRequestManager boss = BossRequestManager.getInstance();
        boss.initApiService();
        assertTrue(Constant.APISERVICE_INIT);
        // The private mApiService is swapped by reflection for one built on the local URL, so the
        // boss calls reach the test server.
        Field service = BossRequestManager.class.getDeclaredField("mApiService");
        service.setAccessible(true);
        service.set(boss, ServiceFactory.createServiceFrom(ApiService.class, url));
        eachCallPostsItsPath(boss, 2);

        reply("{\"state\":1}");
        ApiService other = ServiceFactory.createServiceNewBaseUrlFrom(ApiService.class, url);
        // The service from createServiceNewBaseUrlFrom can also be used synchronously through
        // execute, with state read from the parsed body.
        assertEquals(1, other.huaweiPush("n").execute().body().getState());
        assertEquals("n", params(request()));

        noAnswers();
        Cb first = new Cb(), second = new Cb();
        boss.topLogin("a", first);
        boss.cancel(1);
        answered(first, "failure");
        boss.huaweiPush("b", second);
        boss.cancelAll();
        answered(second, "failure");
    }
}
