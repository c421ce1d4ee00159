/*
 * Exercises app-wide pieces on top of AppTest's local-server set-up: the crash handler, the
 * login-data content provider, the permission rationale and settings dialogs, and CustomPopup's
 * defaults. The dialog tests build a LoginActivity as host and press buttons through click on
 * whichever dialog was shown last, while text reads popup labels. The crash test installs a
 * SecurityManager, and a finally block always removes it and resets the handler's log path, since
 * both are process-wide and would otherwise leak into later tests.
 */
package com.sytador.jxnrecruit.app;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.bilibili.socialize.share.view.CustomPopup;
import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.impl.RuntimeRationale;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.yanzhenjie.permission.RequestExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppPartsTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Acts on the most recently shown dialog, so it must run right after the call that opened it.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String text(CustomPopup popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void crashIsReportedThenTheAppExits() throws Exception {
        AppCrashHandler handler = AppCrashHandler.getInstance();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(handler.handleException(null));
        File dir = tmp.newFolder();
        handler.setLogPath(dir.getPath());
        // The handler ends the process through System.exit. This manager lets every other
        // permission through but turns exit into a SecurityException carrying the status, so the
        // JVM survives and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
            // Puts the path back, because getInstance hands every test in the JVM the same
            // handler.
            handler.setLogPath("sdcard/android/data/com.sytador.jxnrecruit/Log/");
        }
        // The folder is new, so its first file is the report written by uncaughtException. It must
        // hold a MODEL= entry and the exception's class and message.
        String report = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), "UTF-8");
        assertTrue(report, report.contains("MODEL=") && report.contains("IllegalStateException: boom"));
    }

    @Test
    public void providerGivesTheLoginDataOnly() {
        PreferenceUtils.setPrefBoolean("USER_IS_LOGIN", true);
        PreferenceUtils.setPrefString("USER_ACCOUNT", "stu01");
        PreferenceUtils.setPrefString("USER_PWD", "pw");
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://com.sytador.jxnrecruit/data");
        StringBuilder row = new StringBuilder();
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(';');
            }
        }
        // One row with five columns in this fixed order. The booleans read as the text true, and
        // boss_url echoes the local server URL that AppTest stored.
        assertEquals("is_select_school=true;is_login=true;account=stu01;pass_wd=pw;boss_url=" + url + ";", row.toString());
        assertEquals("vnd.android.cursor.dir/data", resolver.getType(uri));
        // A path with an appended id is typed as a single item, while the bare path is typed as a
        // directory. Any other path is rejected, and insert, update and delete all refuse, so the
        // provider is read-only.
        assertEquals("vnd.android.cursor.item/data", resolver.getType(Uri.withAppendedPath(uri, "7")));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(Uri.parse("content://com.sytador.jxnrecruit/other")));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri, new ContentValues()));
        assertThrows(UnsupportedOperationException.class, () -> resolver.update(uri, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.delete(uri, null, null));
    }

    @Test
    public void permissionDialogs() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // calls[0] counts execute and calls[1] counts cancel, so the effect of each button press
        // is checked by its count.
        int[] calls = new int[2];
        RequestExecutor executor = new RequestExecutor() {
            @Override
            public void execute() {
                calls[0]++;
            }

            @Override
            public void cancel() {
                calls[1]++;
            }
        };
        List<String> camera = Collections.singletonList(Manifest.permission.CAMERA);
        new RuntimeRationale().showRationale(activity, camera, executor);
        // Cancel on the rationale must cancel the request and Sure must carry it on; a new dialog
        // is shown before each press.
        click(R.id.CustomPopup_btnCancel);
        assertArrayEquals(new int[] {0, 1}, calls);
        new RuntimeRationale().showRationale(activity, camera, executor);
        click(R.id.CustomPopup_btnSure);
        assertArrayEquals(new int[] {1, 1}, calls);

        activity.showSettingDialog(activity, camera);
        click(R.id.CustomPopup_btnSure);
        // Sure on the settings dialog opens the app-details settings screen for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Coming back from settings with the permission now granted shows no toast. After the
        // permission is denied again, the same round trip shows the failure toast.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        activity.showSettingDialog(activity, camera);
        click(R.id.CustomPopup_btnSure);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("权限授予失败!", toast());
    }

    @Test
    public void customPopupRules() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        Boolean[] showingAtReport = new Boolean[2];
        // The null title and null sure label take their defaults, the empty cancel label hides the
        // cancel button, and the last listener runs on Sure.
        CustomPopup popup = CustomPopup.getInstance(activity, null, "m", "", null, null,
                p -> showingAtReport[0] = p.isShowing());
        popup.show();
        assertEquals("温馨提示", text(popup, R.id.CustomPopup_Title));
        assertEquals("确定", text(popup, R.id.CustomPopup_btnSure));
        assertEquals(View.GONE, popup.findViewById(R.id.CustomPopup_btnCancel).getVisibility());
        popup.findViewById(R.id.CustomPopup_btnSure).performClick();
        // The listener already sees the popup dismissed, so it runs after the popup closes.
        assertEquals(false, showingAtReport[0]);

        popup = CustomPopup.getInstance(activity, "T", "m", "no", "yes", p -> showingAtReport[1] = p.isShowing(), null);
        popup.show();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.CustomPopup_btnCancel).getVisibility());
        popup.findViewById(R.id.CustomPopup_btnCancel).performClick();
        // The cancel listener likewise runs only after the popup is closed.
        assertEquals(false, showingAtReport[1]);
    }
}
