/*
 * Drives MainActivity under Robolectric against a mock HTTP server and checks the login flows, the
 * WebView's URL rules, back-key handling, the error panel, push deep links and the JavaScript
 * bridge. A Dispatcher installed before each test records every request path in paths and each
 * request's params in got. It answers paths that begin with /login with the mutable login body and
 * all other paths with state 1. main() grants permissions and sets a last known location before it
 * builds the activity. The small helpers reach the WebView's shadow so tests can call its client,
 * chrome client and bridge directly, then wait on recorded requests or on the last loaded URL
 * before asserting.
 */
package com.sytador.jxnrecruit.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.ui.activity.MainActivity;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Maps each request path to params() of the latest request on that path, so a repeated path
     * overwrites the earlier entry. It is concurrent because the dispatcher writes from the
     * server's thread while the test thread reads.
     */
    private final Map<String, String> got = new ConcurrentHashMap<>();
    /**
     * Holds every request path in arrival order with duplicates kept, so a test can count how
     * often /logina was requested.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Body returned for every path that begins with /login. The default success carries user_id
     * 42, which is why 42 appears in the AppLogin URLs and in later request bodies. The field is
     * volatile so that a test's reassignment is seen by the server thread.
     */
    private volatile String login = "{\"state\":1,\"result\":{\"user_id\":42}}";
    private ActivityController<MainActivity> ctl;

    @Before
    public void dispatch() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // If params() throws, the exception is swallowed so that the path is still added
                // to paths and a response is still sent; got then simply lacks that key.
                try {
                    got.put(r.getPath(), params(r));
                } catch (Exception ignored) {
                }
                paths.add(r.getPath());
                // Both /logina and /loginJxn begin with /login, so both receive the login body.
                return new MockResponse().setBody(r.getPath().startsWith("/login") ? login : "{\"state\":1}");
            }
        });
    }

    /**
     * Permissions and the last known GPS location (30.5, 114.3) are set before setup(), so the
     * activity already has them while it is created and resumed. The controller is kept in ctl so
     * that tests can later pause, restart or recreate this same instance.
     */
    private MainActivity main(Intent intent) {
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION,
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // a fix: failed fixes re-ask permission in a loop
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return ctl.get();
    }

    /**
     * Starts the activity with the int extra page_view. In these tests, 1 loads Home/ForgetPwd, 2
     * runs the startup login flow and 4 serves only as a second open screen.
     */
    private MainActivity page(int page) {
        return main(new Intent().putExtra("page_view", page));
    }

    private static WebView web(MainActivity a) {
        return a.findViewById(R.id.webview_user);
    }

    private static ShadowWebView sw(MainActivity a) {
        return shadowOf(web(a));
    }

    /**
     * Calls shouldOverrideUrlLoading directly. True means the activity handled the URL itself;
     * false means the WebView may load it.
     */
    private static boolean go(MainActivity a, String url) {
        return sw(a).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
    }

    /**
     * Sends only an ACTION_DOWN event, with no matching key-up.
     */
    private static void back(MainActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Finds a no-argument method by name on the object registered as AndroidJsInterface and
     * invokes it reflectively. Because of this, anything the method throws arrives wrapped in
     * InvocationTargetException.
     */
    private static void js(MainActivity a, String name) throws Exception {
        Object bridge = sw(a).getJavascriptInterface("AndroidJsInterface");
        Method m = bridge.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(bridge);
    }

    /**
     * With these four preferences set, the page-2 startup posts account stu02, password pw and
     * type 3 to /loginJxn, as jumpLoginChecksState asserts.
     */
    private void jump() {
        PreferenceUtils.setPrefString("JumpForm", "com.other.app");
        PreferenceUtils.setPrefString("JumpAccount", "stu02");
        PreferenceUtils.setPrefString("JumpPassword", "pw");
        PreferenceUtils.setPrefString("JumpBaseUrl", url);
    }

    /**
     * Throws NullPointerException if no activity was started.
     */
    private String startedClass() {
        return nextActivity().getComponent().getClassName();
    }

    @Test
    public void mainPageLoadsAfterReLogin() throws Exception {
        // This overridden system property makes the startup also send the vendor push request, so
        // that request is awaited alongside /mobileModelAdd. Both requests carry user_id 42 from
        // the /logina reply.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        MainActivity a = page(2);
        waitFor(() -> got.containsKey("/mobileModelAdd") && got.containsKey("/huaweiPush"));
        assertTrue(paths.contains("/logina"));
        assertEquals(url + "Login/AppLogin?user_id=42", sw(a).getLastLoadedUrl());
        assertNotNull(sw(a).getJavascriptInterface("AndroidJsInterface"));
        assertTrue(got.get("/mobileModelAdd").contains("\"user_id\":42"));
        assertTrue(got.get("/huaweiPush").contains("\"user_id\":42"));
    }

    @Test
    public void jumpLoginChecksState() throws Exception {
        jump();
        MainActivity a = page(2);
        waitFor(() -> sw(a).getLastLoadedUrl() != null);
        assertEquals(url + "Login/AppLogin?user_id=42", sw(a).getLastLoadedUrl());
        assertTrue(got.get("/loginJxn").contains("\"account\":\"stu02\",\"password\":\"pw\",\"type\":\"3\""));

        // The second run gets a state-0 reply. With isRequestRetryLogin true, the activity shows
        // the reply's meg text as a toast, starts LoginActivity and finishes without loading any
        // page.
        login = "{\"state\":0,\"meg\":\"账号已停用\"}";
        jump();
        Constants.isRequestRetryLogin = true;
        MainActivity b = page(2);
        waitFor(b::isFinishing);
        assertEquals("账号已停用", toast());
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertNull(sw(b).getLastLoadedUrl());
    }

    @Test
    public void forgotPasswordPageBackLeaves() {
        MainActivity a = page(1);
        assertEquals(url + "Home/ForgetPwd", sw(a).getLastLoadedUrl());
        // On page 1, a single back press finishes the activity, unlike the two-press exit on page
        // 2.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsItsPage() {
        MainActivity a = page(1);
        // Marks url + "saved" as the current page. After recreate(), the new instance loads that
        // URL instead of its page-1 default.
        sw(a).getWebViewClient().onPageStarted(web(a), url + "saved", null);
        MainActivity b = ctl.recreate().get();
        assertNotSame(a, b);
        assertEquals(url + "saved", sw(b).getLastLoadedUrl());
    }

    @Test
    public void urlRulesInOrder() {
        MainActivity a = page(1);
        // Each link here hits a different rule. A ClearCache link clears the cache but still loads
        // and starts nothing; tel: starts ACTION_DIAL; a .doc file starts ACTION_VIEW; an ordinary
        // page just loads. Each nextActivity() call returns the intent started by the go() just
        // before it.
        assertFalse(go(a, url + "ClearCache/login"));
        assertTrue(sw(a).wasClearCacheCalled());
        assertNull(nextActivity());
        assertTrue(go(a, "tel:10086"));
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(go(a, url + "files/a.doc"));
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url + "files/a.doc", view.getDataString());
        assertFalse(go(a, url + "job/list"));
        assertNull(nextActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void historyErrorPanelAndRefresh() throws Exception {
        MainActivity a = page(1);
        WebView w = web(a);
        WebViewClient c = sw(a).getWebViewClient();
        // Neither about:blank nor job/list clears history; only finishing the Index page does.
        c.onPageFinished(w, "about:blank");
        c.onPageFinished(w, url + "job/list");
        assertFalse(sw(a).wasClearHistoryCalled());
        c.onPageFinished(w, url + "Index");
        assertTrue(sw(a).wasClearHistoryCalled());

        // With no active network, an error on p1 swaps the web view for the error panel. The
        // refresh button then reloads p1, the URL that failed.
        shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        c.onPageStarted(w, url + "p1", null);
        c.onReceivedError(w, -2, "offline", url + "p1");
        View error = a.findViewById(R.id.rl_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_web_view).getVisibility());
        a.findViewById(R.id.btn_refresh).performClick();
        assertEquals(url + "p1", sw(a).getLastLoadedUrl());

        // Starting p2 hides the panel again.
        c.onPageStarted(w, url + "p2", null);
        assertEquals(View.GONE, error.getVisibility());
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read and fired. A pull-to-refresh reloads the current page, p2.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.refresh_web_view))).onRefresh();
        assertEquals(url + "p2", sw(a).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackThenTwiceToHome() {
        // With this flag false, page 2 starts without the /logina request; loginJxnLinkLogsInAgain
        // asserts this.
        Constants.isRequestRetryLogin = false;
        MainActivity a = page(2);
        sw(a).setCanGoBack(true);
        // With canGoBack true, back calls goBack once. Without history, the first press only shows
        // a toast, and the second press starts the home-screen intent (ACTION_MAIN with
        // CATEGORY_HOME).
        back(a);
        assertEquals(1, sw(a).getGoBackInvocations());
        sw(a).setCanGoBack(false);
        back(a);
        assertEquals("再按一次退出程序", toast());
        assertNull(nextActivity());
        back(a);
        Intent home = nextActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void reLoginOnlyAfterTenMinutesAway() throws Exception {
        Constants.isRequestRetryLogin = false;
        MainActivity a = page(2);
        ctl.pause().stop();
        // Moving Constants.firstTime back fakes time spent away. After 5 minutes the restart does
        // nothing; after 11 minutes it posts /logina and reloads AppLogin. Because startup sent no
        // login, a total count of 1 also shows that the 5-minute restart sent none.
        Constants.firstTime = System.currentTimeMillis() - 5 * 60_000;
        ctl.restart().resume();
        assertFalse(sw(a).wasClearHistoryCalled());
        ctl.pause().stop();
        Constants.firstTime = System.currentTimeMillis() - 11 * 60_000;
        ctl.restart().resume();
        waitFor(() -> (url + "Login/AppLogin?user_id=42").equals(sw(a).getLastLoadedUrl()));
        assertEquals(1, paths.stream().filter("/logina"::equals).count());
    }

    @Test
    public void loginJxnLinkLogsInAgain() throws Exception {
        Constants.isRequestRetryLogin = false;
        MainActivity a = page(2);
        assertFalse(paths.contains("/logina"));
        // The activity handles this link itself: it posts /logina, clears history and loads
        // AppLogin with the returned user_id.
        assertTrue(go(a, url + "m/s/LoginJxn"));
        waitFor(() -> paths.contains("/logina") && (url + "Login/AppLogin?user_id=42").equals(sw(a).getLastLoadedUrl()));
        assertTrue(sw(a).wasClearHistoryCalled());
    }

    @Test
    public void logoutClearsLoginAndPopsScreens() {
        PreferenceUtils.setPrefBoolean("USER_IS_LOGIN", true);
        PreferenceUtils.setPrefInt("USER_ID", 42);
        PreferenceUtils.setPrefBoolean("IS_REGISTER_PUSH", true);
        jump();
        Constants.isRequestRetryLogin = false;
        // Page 4 is opened first so that a second MainActivity exists, which the logout link must
        // also finish.
        MainActivity other = page(4);
        MainActivity a = page(1);
        // The logout link clears the login flags, sets USER_ID to 0, empties every Jump*
        // preference, sets isRequestRetryLogin back to true and starts LoginActivity.
        assertTrue(go(a, url + "login/logout"));
        assertFalse(PreferenceUtils.getPrefBoolean("USER_IS_LOGIN", true));
        assertEquals(0, PreferenceUtils.getPrefInt("USER_ID", -1));
        assertFalse(PreferenceUtils.getPrefBoolean("IS_REGISTER_PUSH", true));
        for (String k : new String[]{"JumpForm", "JumpAccount", "JumpPassword", "JumpBaseUrl"}) {
            // Each key holds an empty string rather than the x default.
            assertEquals("", PreferenceUtils.getPrefString(k, "x"));
        }
        assertTrue(Constants.isRequestRetryLogin);
        assertEquals(LoginActivity.class.getName(), startedClass());
        assertTrue(a.isFinishing() && other.isFinishing());
    }

    @Test
    public void pushLinkOpensAfterLoginOrIsRefused() throws Exception {
        // A push link whose url lies under the base url waits for login. AppLogin loads first, and
        // only its onPageFinished loads the pushed page. A url on another host is refused with a
        // toast.
        MainActivity a = main(new Intent(Intent.ACTION_VIEW, Uri.parse("jxnrecruit://main?type=push&url=" + url + "page")));
        waitFor(() -> sw(a).getLastLoadedUrl() != null);
        String auto = sw(a).getLastLoadedUrl();
        assertEquals(url + "Login/AppLogin?user_id=42", auto);
        sw(a).getWebViewClient().onPageFinished(web(a), auto);
        assertEquals(url + "page", sw(a).getLastLoadedUrl());

        main(new Intent(Intent.ACTION_VIEW, Uri.parse("jxnrecruit://main?type=push&url=http://other.host/page")));
        assertEquals("推送消息不符合规则!", toast());
    }

    @Test
    public void jsCloseWindowAndCleanUploadMessage() throws Exception {
        MainActivity other = page(4);
        MainActivity a = page(1);
        // Uri.EMPTY is a sentinel; after cleanUploadMessage, the pending chooser callback has been
        // answered with null.
        Uri[][] answer = {{Uri.EMPTY}};
        sw(a).getWebChromeClient().onShowFileChooser(web(a), v -> answer[0] = v, null);
        js(a, "cleanUploadMessage");
        assertNull(answer[0]);

        // This manager turns System.exit into a SecurityException so the test JVM keeps running.
        // checkPermission is left empty so that the finally block can set the manager back to
        // null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            js(a, "closeWindowForAndroid");
            fail("no System.exit");
        } catch (InvocationTargetException e) {
            // Method.invoke wraps the exception. Status 0 shows that closeWindowForAndroid called
            // System.exit(0), and both screens are already finishing.
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(a.isFinishing() && other.isFinishing());
    }

    @Test
    public void secondFileChooserAnswersThePendingOne() {
        MainActivity a = page(1);
        WebChromeClient c = sw(a).getWebChromeClient();
        Uri[][] answer = {{Uri.EMPTY}};
        // While one chooser is pending, a second one answers the first callback with null and
        // returns false, declining the new request.
        assertTrue(c.onShowFileChooser(web(a), v -> answer[0] = v, null));
        assertFalse(c.onShowFileChooser(web(a), v -> { }, null));
        assertNull(answer[0]);
    }

    @Test
    public void downloadsAndBrowserOpenIntents() throws Exception {
        MainActivity a = page(1);
        // A download starts ACTION_VIEW on the file URL.
        sw(a).getDownloadListener().onDownloadStart(url + "f.apk", "", "", "", 0);
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url + "f.apk", view.getDataString());

        // A fake activity that handles http links is registered so that a browser can be resolved.
        // The chooser's target then carries the currently loaded page (Home/ForgetPwd), not the
        // AppAndroid link.
        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        assertTrue(go(a, url + "AppAndroid"));
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url + "Home/ForgetPwd", target.getDataString());
    }

    @Test
    public void weChatMiniProgramWithoutWeChat() {
        MainActivity a = page(1);
        // With the test's default package manager, this link is consumed (true) and answered only
        // with an error toast.
        assertTrue(go(a, url + "m/s/Home/Jxn"));
        assertEquals("没有安装微信或版本过低！", toast());
    }
}
