/*
 * Checks what application start-up alone leaves behind: server URLs, the client key, the crash
 * handler, the share key, the stopped call service and push registration. It then checks that the
 * launcher opens LoginActivity. The class does not extend AppTest, so the URLs seen here are the
 * ones start-up set, not the local server's.
 */
package com.sytador.jxnrecruit.app;

import android.content.Intent;
import android.os.Looper;

import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.util.ShareUtil;
import com.tencent.liteav.trtcvideocalldemo.CallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSetsUpTheAppAndOpensTheLoginScreen() {
        SYTADORApplicatiion app = (SYTADORApplicatiion) RuntimeEnvironment.getApplication();
        assertEquals("https://boss.example/", Constants.BOSS_URL);
        assertEquals("https://base.example/", PreferenceUtils.getPrefString("APP_BASE_URL", ""));
        assertEquals(Constant.UUIQUEID, PreferenceUtils.getPrefString("CLIENT_KEY", ""));
        assertFalse(Constant.UUIQUEID.isEmpty());
        assertSame(AppCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("YOUR_WECHAT_APPID", ShareUtil.WECHAT_APPID);
        // Start-up stops CallService, and that stop is the first one recorded.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Push replies arrive as broadcasts, so the looper is run first. The loop then looks
        // through every broadcast sent for a command with type 2021 and result 200.
        shadowOf(Looper.getMainLooper()).idle();
        boolean registered = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            registered |= BaseHgsoftPushReceiver.ACTION_COMMAND.equals(intent.getAction())
                    && intent.getIntExtra(BaseHgsoftPushReceiver.EXTRA_TYPE, 0) == 2021
                    && intent.getIntExtra(BaseHgsoftPushReceiver.EXTRA_RESULT_CODE, 0) == 200;
        }
        assertTrue(registered);
        assertTrue(Constant.pushRegisterSucccess);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }
}
