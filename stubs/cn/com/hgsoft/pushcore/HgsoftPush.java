/**
 * Stand-in for the Hgsoft push SDK's entry point: registration state is kept in process and every
 * call answers the app's receiver with a command broadcast (2021 register, 2022 unregister,
 * 2025 alias).
 */
package cn.com.hgsoft.pushcore;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import cn.com.hgsoft.pushcore.core.OnHgsoftPushRegisterListener;
import cn.com.hgsoft.pushcore.log.HgsoftLog;
import cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver;

public class HgsoftPush {
    private static final int[] CHANNELS = {101, 102, 103, 104};
    private static Context context;
    private static OnHgsoftPushRegisterListener listener;
    private static boolean registered;

    public static void setDebug(boolean debug) {
        HgsoftLog.setPrintLog(debug);
    }

    public static synchronized void init(Context ctx, OnHgsoftPushRegisterListener l) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        listener = l;
    }

    public static void register() {
        OnHgsoftPushRegisterListener l;
        synchronized (HgsoftPush.class) {
            l = listener;
        }
        if (l != null) {
            for (int type : CHANNELS) {
                String token = UUID.randomUUID().toString().replace("-", "");
                if (l.onRegisterPush(type, token)) {
                    registered = true;
                    answer(2021, 200, token, null);
                    return;
                }
            }
        }
        // A failed attempt leaves an earlier registration in place.
        answer(2021, 400, null, null);
    }

    public static void unRegister() {
        registered = false;
        answer(2022, 200, null, null);
    }

    public static void bindAlias(String alias) {
        answer(2025, registered ? 200 : 400, null, alias);
    }

    private static void answer(int type, int resultCode, String token, String extraMsg) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(BaseHgsoftPushReceiver.ACTION_COMMAND)
                .putExtra(BaseHgsoftPushReceiver.EXTRA_TYPE, type)
                .putExtra(BaseHgsoftPushReceiver.EXTRA_RESULT_CODE, resultCode);
        if (token != null) {
            intent.putExtra(BaseHgsoftPushReceiver.EXTRA_TOKEN, token);
        }
        if (extraMsg != null) {
            intent.putExtra(BaseHgsoftPushReceiver.EXTRA_EXTRA_MSG, extraMsg);
        }
        ctx.sendBroadcast(intent.setPackage(ctx.getPackageName()));
    }
}
