/** Stand-in for the TRTC video call module's background call service (runs while a user is signed in). */
package com.tencent.liteav.trtcvideocalldemo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.liteav.trtcvideocalldemo.model.ProfileManager;

public class CallService extends Service {

    public static void resetService(Context context) {
        Intent intent = new Intent(context, CallService.class);
        context.stopService(intent);
        if (ProfileManager.getInstance().isLogin()) {
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                // background start refused by the platform: nothing to call with until foreground
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
