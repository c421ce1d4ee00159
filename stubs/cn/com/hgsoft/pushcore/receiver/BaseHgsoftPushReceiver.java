/** Stand-in for the Hgsoft push SDK's base receiver: turns its four broadcasts into callbacks. */
package cn.com.hgsoft.pushcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.hgsoft.pushcore.entity.HgsoftPushCommand;
import cn.com.hgsoft.pushcore.entity.HgsoftPushMsg;

public abstract class BaseHgsoftPushReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND = "cn.com.hgsoft.pushcore.action.COMMAND";
    public static final String ACTION_NOTIFICATION = "cn.com.hgsoft.pushcore.action.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_CLICK = "cn.com.hgsoft.pushcore.action.NOTIFICATION_CLICK";
    public static final String ACTION_MESSAGE = "cn.com.hgsoft.pushcore.action.MESSAGE";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_EXTRA_MSG = "extraMsg";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /** A HashMap&lt;String, String&gt; put as a Serializable extra. */
    public static final String EXTRA_KEY_VALUE = "keyValue";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_COMMAND.equals(action)) {
            onCommandResult(context, new HgsoftPushCommand(intent));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            onReceiveNotification(context, new HgsoftPushMsg(intent));
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onReceiveNotificationClick(context, new HgsoftPushMsg(intent));
        } else if (ACTION_MESSAGE.equals(action)) {
            onReceiveMessage(context, new HgsoftPushMsg(intent));
        }
    }

    public abstract void onCommandResult(Context context, HgsoftPushCommand commandResult);

    public abstract void onReceiveNotification(Context context, HgsoftPushMsg message);

    public abstract void onReceiveNotificationClick(Context context, HgsoftPushMsg message);

    public abstract void onReceiveMessage(Context context, HgsoftPushMsg message);
}
