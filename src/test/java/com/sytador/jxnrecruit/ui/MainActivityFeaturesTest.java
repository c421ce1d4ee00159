/*
 * Tests four features of MainActivity on page 2 against the local server: periodic location
 * upload, photos for a web file input, sharing, and video calls. main grants the chosen
 * permissions, records every request as its path plus params in calls while answering state 1, and
 * builds the activity. sent and await parse those records back into JSON by path. device feeds a
 * fix to the shadow LocationManager, and later advances the main looper clock, which is how the
 * tests fire timers. chooser and js reach the web view's file chooser and JavaScript bridge the
 * way a page would.
 */
package com.sytador.jxnrecruit.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.ui.activity.MainActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.tencent.liteav.trtcvideocalldemo.CallService;
import com.tencent.liteav.trtcvideocalldemo.model.ProfileManager;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-16 on the main web screen (page 2): location upload, photo for a file input, share, video call. */
public class MainActivityFeaturesTest extends AppTest {
    /**
     * Location needs both location permissions plus storage, and ALL adds the camera for the photo
     * tests.
     */
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static final String[] ALL = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
    /**
     * Synchronized because the dispatcher adds entries from the server's thread while the test
     * reads them on its own.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each file-chooser callback result in arrival order, with a cancelled choice recorded as
     * null.
     */
    private final List<Uri[]> got = new ArrayList<>();

    /** Page 2 without the re-login; every request is recorded as "path params" and answered. */

    private ActivityController<MainActivity> main(String... granted) throws Exception {
        // Turned off so that only the feature requests reach the server; USER_ID 42 is the id
        // every upload must carry.
        Constants.isRequestRetryLogin = false;
        Constant.locationRestart = false;
        PreferenceUtils.setPrefInt("USER_ID", 42);
        shadowOf(app).grantPermissions(granted);
        // FileProvider caches its roots statically, and each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                try {
                    // A request whose params cannot be read is still recorded under its path, so
                    // counts by path stay right.
                    calls.add(r.getPath() + " " + params(r));
                } catch (Exception e) {
                    calls.add(r.getPath() + " ");
                }
                return new MockResponse().setBody("{\"state\":1}");
            }
        });
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page_view", 2)).setup();
    }

    private List<JSONObject> sent(String path) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String c : new ArrayList<>(calls)) {
            // Keeps only records whose path matches exactly, then parses the text after the path
            // and one space as JSON. It iterates a copy so the server thread can keep adding
            // meanwhile.
            if (c.startsWith("/" + path + " ")) out.add(new JSONObject(c.substring(path.length() + 2)));
        }
        return out;
    }

    private JSONObject await(String path, int n) throws Exception {
        waitFor(() -> { try { return sent(path).size() >= n; } catch (Exception e) { return false; } });
        // Returns the nth matching request, counting from 1.
        return sent(path).get(n - 1);
    }

    private void device(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
        // the fix reaches the app only through the provider's updates, not as a last-known location
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    private static void later(int seconds) {
        // Advances the paused main looper's clock, firing delayed posts such as the location
        // timers, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void locationUploadsTheConvertedFixAndState3() throws Exception {
        main(LOCATION);
        waitFor(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1) != null);
        device(28.682, 115.858);
        later(3);
        // The upload carries user 42, the fix within 1e-4 degrees and a non-empty address, and a
        // state report of 3 follows.
        JSONObject p = await("studentLocationAdd", 1);
        assertEquals(42, p.getInt("user_id"));
        assertEquals(28.682, p.getDouble("latitude"), 1e-4);
        assertEquals(115.858, p.getDouble("longitude"), 1e-4);
        assertFalse(p.getString("address").isEmpty());
        JSONObject s = await("locationStateAdd", 1);
        assertEquals(42, s.getInt("user_id"));
        assertEquals(3, s.getInt("state"));
    }

    @Test
    public void locationDropsTheFirstFixAndRepeatsOnlyAfterResume() throws Exception {
        ActivityController<MainActivity> c = main(LOCATION);
        idle();
        // The first fix, at 28.0, is dropped, and only the second, at 28.682, is uploaded.
        device(28.0, 115.0);
        later(1);
        device(28.682, 115.858);
        later(2);
        assertEquals(28.682, await("studentLocationAdd", 1).getDouble("latitude"), 1e-4);
        // After a pause and resume and another 31 s, a second upload has arrived, with exactly two
        // in all.
        later(31);
        c.pause().resume();
        later(31);
        await("studentLocationAdd", 2);
        assertEquals(2, sent("studentLocationAdd").size());
        c.destroy();
    }

    /**
     * With address lookup turned off on the shared client option, uploads carry no address field,
     * yet a later fix is still sent after a resume.
     */
    @Test
    public void locationFixesWithoutAddressTextKeepComing() throws Exception {
        ((SYTADORApplicatiion) app).locationService.getDefaultLocationClientOption().setIsNeedAddress(false);
        ActivityController<MainActivity> c = main(LOCATION);
        device(28.682, 115.858);
        later(3);
        assertFalse(await("studentLocationAdd", 1).has("address"));
        device(28.7, 115.9);
        later(3);
        c.pause().resume();
        later(31);
        assertEquals(28.7, await("studentLocationAdd", 2).getDouble("latitude"), 1e-4);
    }

    @Test
    public void locationFailuresReportState1OrState2WithoutNetwork() throws Exception {
        ActivityController<MainActivity> c = main(LOCATION);
        later(3);
        // With no fix ever given, state 1 is reported.
        assertEquals(1, await("locationStateAdd", 1).getInt("state"));
        c.destroy();
        calls.clear();

        // With permissions denied and rationale shown, cancelling the rationale dialog also
        // reports state 1 and shows the failure toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        shadowOf(app).denyPermissions(LOCATION);
        main();
        ShadowDialog.getLatestDialog().findViewById(R.id.CustomPopup_btnCancel).performClick();
        assertEquals(1, await("locationStateAdd", 1).getInt("state"));
        assertEquals("权限授予失败!", toast());
        calls.clear();

        // With no active network, the same failed location reports state 2 instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main(LOCATION);
        later(3);
        assertEquals(2, await("locationStateAdd", 1).getInt("state"));
    }


    private View chooser(MainActivity a) throws Exception {
        WebView web = a.findViewById(R.id.webview_user);
        got.clear();
        // onShowFileChooser must accept the request, and its callback adds each result array to
        // got. A popup holding the pick, camera and cancel buttons must then show.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, got::add, null));
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void photoPickedForAWebPageIsCompressedAndHandedOverAsContentUri() throws Exception {
        MainActivity a = main(ALL).get();
        File jpeg = new File(Environment.getExternalStorageDirectory(), "pick.jpg");
        // A real 64x48 JPEG on external storage gives compression an actual image to read.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        chooser(a).findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        waitFor(() -> !got.isEmpty());
        assertEquals(1, got.get(0).length);
        assertEquals("content", got.get(0)[0].getScheme());
        assertEquals("com.sytador.jxnrecruit.fileProvider", got.get(0)[0].getAuthority());
        // The picked file comes back as one content URI of the app's FileProvider under its
        // compress folder, not as the file URI that was given.
        assertTrue(got.get(0)[0].getPath().startsWith("/external/compress/"));
    }

    @Test
    public void photoChooserCancelCameraAndEmptyResult() throws Exception {
        MainActivity a = main(ALL).get();
        // Cancel, a cancelled camera shot and a pick result with no data each answer the callback
        // with a single null; the last one also shows a toast.
        chooser(a).findViewById(R.id.btn_cancel).performClick();
        assertEquals(Collections.singletonList(null), got);

        chooser(a).findViewById(R.id.btn_take_photo).performClick();
        Intent take = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera is told to write to a FileProvider content URI rather than to a file path.
        assertEquals("com.sytador.jxnrecruit.fileProvider", ((Uri) take.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        shadowOf(a).receiveResult(take, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), got);

        chooser(a).findViewById(R.id.btn_pick_photo).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList(null), got);
        assertEquals("没有获取到图片，请重新选择！", toast());
    }

    private Object js(MainActivity a, String name, String... args) throws Exception {
        Object bridge = shadowOf((WebView) a.findViewById(R.id.webview_user)).getJavascriptInterface("AndroidJsInterface");
        // The bridge method is found by name alone, so overloads are not told apart, and every
        // argument is passed as a string.
        Method m = Arrays.stream(bridge.getClass().getMethods()).filter(x -> x.getName().equals(name)).findFirst().get();
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void shareFromAWebPageCopiesHandsTheLinkOverOrFailsForAMissingApp() throws Exception {
        MainActivity a = main(ALL).get();
        js(a, "showSharedDialog", "title", "content", "https://jobs.example/j/1", "");
        // The share popup fills the full screen height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, shadowOf(app).getLatestPopupWindow().getHeight());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(SocializeMedia.COPY).performClick();
        idle();
        // Copy puts the content and the link, joined by one space, on the clipboard and reports
        // success.
        assertEquals("content https://jobs.example/j/1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("分享成功", toast());
        js(a, "showSharedDialog", "title", "content", "https://jobs.example/j/1", "");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(SocializeMedia.WEIXIN).performClick();
        idle();
        // Sharing to WeChat fails while its package is missing. Once it is installed, the same
        // text is handed to that package and success is reported.
        assertEquals("分享失败", toast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        js(a, "showSharedDialog", "title", "content", "https://jobs.example/j/1", "");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewWithTag(SocializeMedia.WEIXIN).performClick();
        idle();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("content https://jobs.example/j/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", toast());
    }

    @Test
    public void videoCallSignsInAndCallsSomeone() throws Exception {
        // Starts from a logged-out profile, so the userId check shows that TIMLogin set it.
        ProfileManager.getInstance().logout(null);
        MainActivity a = main(ALL).get();
        // Clears the services started during set-up, so the next one checked is the one TIMLogin
        // starts.
        shadowOf(app).clearStartedServices();
        js(a, "TIMLogin", "u1", "Ann", "");
        assertEquals("u1", ProfileManager.getInstance().getUserModel().userId);
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        js(a, "TRTCVideoCallSomeone", "u2", "", "");
        // A call with an empty name opens nothing, while a call with a name opens
        // TRTCVideoCallActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        js(a, "TRTCVideoCallSomeone", "u2", "Bob", "");
        assertEquals(TRTCVideoCallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
