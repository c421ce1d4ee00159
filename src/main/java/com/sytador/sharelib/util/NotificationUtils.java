/*
 * Registers one notification channel on construction, then builds auto-cancelling notifications on
 * it with the given title, text and app icon.
 */
package com.sytador.sharelib.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * The app's own notification channel (Android O and later) and notifications built on it.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationUtils
{

    /**
     * Shared by channel creation and every builder, so a notification always targets the
     * registered channel.
     */
    public static final String CHANNEL_ID = "com.sytador.sharelib.location";
    private final Context context;

    public NotificationUtils(Context context)
    {
        this.context = context;
        // Re-creating an existing channel keeps the user's settings, so building this object
        // repeatedly is harmless.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "后台定位",
                NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(channel);
    }

    public Notification.Builder getAndroidChannelNotification(String title, String text)
    {
        // Returns the builder unbuilt, so callers can add an intent or other settings before
        // build().
        return new Notification.Builder(context.getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
    }
}
