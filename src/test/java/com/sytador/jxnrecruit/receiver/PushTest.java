/*
 * Drives the push receiver through broadcasts and reads back the static Constant flags it updates.
 * flags resets those flags before each step so that no result carries over. command sends a
 * command result and runs the looper so the receiver has handled it before the asserts. sent
 * counts broadcasts by action and type. ShadowSystemProperties makes the device report an EMUI
 * version where a test needs it.
 */
package com.sytador.jxnrecruit.receiver;

import android.content.Intent;

import com.sytador.jxnrecruit.AppTest;
import com.sytador.jxnrecruit.ui.activity.MainActivity;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.HashMap;

import static cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private static void flags(boolean registered, int type, int count) {
        Constant.pushRegisterSucccess = registered;
        Constant.isBindAlias = false;
        Constant.registerType = type;
        Constant.registerCount = count;
        Constant.isPermissionSuccess = true;
    }

    private void command(int type, int code) {
        app.sendBroadcast(new Intent(ACTION_COMMAND).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_RESULT_CODE, code));
        idle();
    }

    private long sent(String action, int type) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction()) && i.getIntExtra(EXTRA_TYPE, 0) == type).count();
    }

    private static void assertRegistered(boolean registered, boolean bound) {
        assertEquals(registered, Constant.pushRegisterSucccess);
        assertEquals(bound, Constant.isBindAlias);
    }

    @Test
    public void registrationFollowsTheRom() {
        // Without an EMUI version property, registering from type 101 ends on type 104 and leaves
        // the app registered and bound.
        flags(false, 101, 0);
        app.pushRegister();
        idle();
        assertEquals(104, Constant.registerType);
        assertRegistered(true, true);

        // With an EMUI version property, the same start ends on type 103 instead.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        flags(false, 101, 0);
        app.pushRegister();
        idle();
        assertEquals(103, Constant.registerType);
        assertRegistered(true, true);

        // With the stored IS_REGISTER_PUSH turned off, pushRegister neither registers nor binds.
        PreferenceUtils.setPrefBoolean("IS_REGISTER_PUSH", false);
        flags(false, 101, 0);
        app.pushRegister();
        idle();
        assertRegistered(false, false);
    }

    @Test
    public void commandResults() {
        flags(false, 104, 0);
        // A failed command, code 400, on type 104 counts one attempt but still ends registered and
        // bound.
        command(2021, 400);
        assertEquals(1, Constant.registerCount);
        assertRegistered(true, true);

        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        flags(false, 103, 0);
        command(2021, 400);
        assertEquals(1, Constant.registerCount);
        assertEquals(103, Constant.registerType);
        assertRegistered(true, true);

        // With two attempts already counted, a third failure on type 103 sends exactly one type
        // 2022 command and moves to type 104.
        flags(false, 103, 2);
        command(2021, 400);
        assertEquals(1, sent(ACTION_COMMAND, 2022));
        assertEquals(3, Constant.registerCount);
        assertEquals(104, Constant.registerType);
        assertRegistered(true, true);

        flags(false, 104, 0);
        Constant.isPermissionSuccess = false;
        // A success while permission is missing registers without binding. Once permission is
        // back, a 2025 command binds even with code 400, and a successful 2022 clears both flags.
        command(2021, 200);
        assertRegistered(true, false);
        Constant.isPermissionSuccess = true;
        command(2025, 400);
        assertRegistered(true, true);
        command(2022, 200);
        assertRegistered(false, false);
    }

    @Test
    public void receivedPushesAndNotificationClick() {
        app.sendBroadcast(new Intent(ACTION_NOTIFICATION).putExtra(EXTRA_TITLE, "t").putExtra(EXTRA_CONTENT, "c"));
        app.sendBroadcast(new Intent(ACTION_MESSAGE).putExtra(EXTRA_MSG, "m"));
        idle();
        // A notification and a passed-through message each increase the stored counter, and each
        // is re-broadcast as RECEIVER_PUSH.
        assertEquals(2, PreferenceUtils.getPrefInt("push_message_count", 0));
        assertEquals(2, sent(PassMessageReceiver.RECEIVER_PUSH, 0));

        HashMap<String, String> keys = new HashMap<>();
        String link = "jxnrecruit://main?type=push&url=" + url + "page";
        keys.put("intent_uri", link);
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK).putExtra(EXTRA_KEY_VALUE, keys);
        Constant.registerType = 103;
        app.sendBroadcast(click);
        idle();
        // With type 103 a notification click opens nothing. With type 104 its intent_uri is opened
        // as a VIEW intent that resolves to MainActivity.
        assertNull(nextActivity());
        Constant.registerType = 104;
        app.sendBroadcast(click);
        idle();
        Intent view = nextActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals(MainActivity.class.getName(), view.resolveActivity(app.getPackageManager()).getClassName());
        // A click without key values falls back to opening the login screen.
        app.sendBroadcast(new Intent(ACTION_NOTIFICATION_CLICK));
        idle();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
