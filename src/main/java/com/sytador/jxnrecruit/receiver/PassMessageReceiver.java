/*
 * Handles callbacks from the push library: incoming notifications and pass-through messages,
 * notification clicks, and the results of register, unregister and alias commands. Each received
 * notification or message increments a stored counter and then sends a broadcast with
 * RECEIVER_PUSH. Command results drive a small state machine kept in static fields on the sharelib
 * Constant class (pushRegisterSucccess, isBindAlias, registerCount). That state machine retries
 * registration on failure and binds PUSH_ALIAS once registration succeeds and permission is
 * granted. Every callback also builds a readable summary and toasts it, but only when the
 * library's log printing is on.
 */
package com.sytador.jxnrecruit.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.com.hgsoft.pushcore.HgsoftPush;
import cn.com.hgsoft.pushcore.entity.HgsoftPushCommand;
import cn.com.hgsoft.pushcore.entity.HgsoftPushMsg;
import cn.com.hgsoft.pushcore.log.HgsoftLog;
import cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver;

import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.constant.SharePreConstant;

public class PassMessageReceiver extends BaseHgsoftPushReceiver {

    /**
     * Action of the broadcast sent after each notification or pass-through message. A receiver
     * must register for this exact string to hear it.
     */
    public static final String RECEIVER_PUSH = "hgsoftpush.broadcast.onreceivernotification";

    /**
     * Header format for each summary. For example, the label 收到通知 becomes -------收到通知-------.
     */
    public static final String LOG_LINE = "-------%s-------";
    private static final String TAG = "PassMessageReceiver";

    @Override
    public void onReceiveNotification(Context context, HgsoftPushMsg message) {
        Log.i(TAG, "onReceiveNotification: " + message.toString());
        messageCountAdd();
        Intent intent = new Intent(RECEIVER_PUSH);
        context.sendBroadcast(intent);

        toast(context, generateLogByOnePushMsg("收到通知", message));
    }

    @Override
    public void onReceiveNotificationClick(Context context, HgsoftPushMsg message) {
        Log.i(TAG, "onReceiveNotificationClick: " + message.toString());

        // A click opens something only when registerType is 104. For any other type the click is
        // just logged and toasted.
        if (Constant.registerType == 104) {
            // Without an intent_uri the click opens the app's launch screen.
            String intentUri = message.getKeyValue() == null ? null : (String) message.getKeyValue().get("intent_uri");
            // An empty intent_uri is treated like a missing one. Any other value is parsed and
            // opened with ACTION_VIEW.
            Intent intent = TextUtils.isEmpty(intentUri) ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //增加这个flag，否则再栈顶打开，无法拉起应用
            context.startActivity(intent);
        }

        toast(context, generateLogByOnePushMsg("通知栏点击", message));

    }

    /**
     * Pass-through messages get the same counting and broadcast as notifications. Only the toast
     * label differs.
     */
    @Override
    public void onReceiveMessage(Context context, HgsoftPushMsg message) {
        Log.i(TAG, "onReceiveMessage: " + message.toString());
        messageCountAdd();
        Intent intent = new Intent(RECEIVER_PUSH);
        context.sendBroadcast(intent);

        toast(context, generateLogByOnePushMsg("透传消息", message));
    }

    @Override
    public void onCommandResult(Context context, HgsoftPushCommand commandResult) {

        // Registration (type 2021, shown as 注册推送 below) failed with 400. registerCount goes up on
        // each failure, and nothing in this class resets it. With registerType 103, failures 1 and
        // 2 retry register. From the third failure on, the receiver unregisters and asks the
        // application's pushRegister to start over. Any other registerType retries on every
        // failure.
        if (commandResult.getType() == 2021 && commandResult.getResultCode() == 400) {
            Constant.registerCount++;
            if (Constant.registerType == 103 && Constant.registerCount < 3) {
                HgsoftPush.register();
            }
            if (Constant.registerType == 103 && Constant.registerCount >= 3) {
                HgsoftPush.unRegister();
                ((SYTADORApplicatiion)context.getApplicationContext()).pushRegister();
            }
            if (Constant.registerType != 103) {
                HgsoftPush.register();
            }
        }


        // Registration succeeded, so the flag is recorded. PUSH_ALIAS is bound now only if no
        // alias is bound yet and permission was granted.
        if (commandResult.getType() == 2021 && commandResult.getResultCode() == 200) {
            Constant.pushRegisterSucccess = true;
            if (!Constant.isBindAlias && Constant.isPermissionSuccess) HgsoftPush.bindAlias(Constant.PUSH_ALIAS);

        }

        // Alias binding (2025) failed. It is retried only while registration is still marked
        // successful and permission is granted, so once an unregister success clears the flag,
        // failures no longer retry.
        if (commandResult.getType() == 2025 && commandResult.getResultCode() == 400) {
            if (Constant.pushRegisterSucccess && Constant.isPermissionSuccess) {
                HgsoftPush.bindAlias(Constant.PUSH_ALIAS);
            }
        }

        // Unregister (2022) succeeded. Both flags are cleared, so the next successful registration
        // binds the alias again.
        if (commandResult.getType() == 2022 && commandResult.getResultCode() == 200) {
            Constant.pushRegisterSucccess = false;
            Constant.isBindAlias = false;
        }

        // Marks the alias as bound, which keeps the registration-success branch above from binding
        // it again.
        if (commandResult.getType() == 2025 && commandResult.getResultCode() == 200) {
            Constant.isBindAlias = true;
        }
        // Logging and the toast run after the state updates, for every command type, including
        // types none of the branches above handle.
        Log.i(TAG, "onCommandResult: " + commandResult.toString());
        toast(context, generateLogByOnePushCommand(commandResult));
    }

    /**
     * A message with a msg body is shown by that body alone; otherwise the title and content are
     * shown. Extra info and key-value pairs are added only when non-empty, and each section ends
     * in a newline.
     */
    public String generateLogByOnePushMsg(String info, HgsoftPushMsg message) {
        StringBuilder msgInfoBuilder = new StringBuilder();
        msgInfoBuilder.append(String.format(LOG_LINE, info));
        msgInfoBuilder.append("\n");
        if (message.getMsg() != null) {
            msgInfoBuilder.append("消息内容：" + message.getMsg());
            msgInfoBuilder.append("\n");
        } else {
            msgInfoBuilder.append("通知标题：" + message.getTitle());
            msgInfoBuilder.append("\n");
            msgInfoBuilder.append("通知内容：" + message.getContent());
            msgInfoBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(message.getExtraMsg())) {
            msgInfoBuilder.append("额外信息：" + message.getExtraMsg());
            msgInfoBuilder.append("\n");
        }
        if (message.getKeyValue() != null && !message.getKeyValue().isEmpty()) {
            msgInfoBuilder.append("键值对：");
            msgInfoBuilder.append(message.getKeyValue().toString());
            msgInfoBuilder.append("\n");
        }
        return msgInfoBuilder.toString();
    }

    /**
     * The header names the command type, and unknown types get 未定义类型. The result line reads 成功 for
     * 200; for example, code 400 gives "code: 400 msg:失败". Unlike the message summary, this text
     * has no trailing newline.
     */
    public String generateLogByOnePushCommand(HgsoftPushCommand commandResult) {
        StringBuilder cmdInfoBuilder = new StringBuilder();
        switch (commandResult.getType()) {
            case 2021:
                cmdInfoBuilder.append(String.format(LOG_LINE, "注册推送"));
                break;
            case 2022:
                cmdInfoBuilder.append(String.format(LOG_LINE, "取消注册推送"));
                break;
            case 2023:
                cmdInfoBuilder.append(String.format(LOG_LINE, "添加标签"));
                break;
            case 2024:
                cmdInfoBuilder.append(String.format(LOG_LINE, "删除标签"));
                break;
            case 2027:
                cmdInfoBuilder.append(String.format(LOG_LINE, "添加或删除标签"));
                break;
            case 2025:
                cmdInfoBuilder.append(String.format(LOG_LINE, "绑定别名"));
                break;
            case 2026:
                cmdInfoBuilder.append(String.format(LOG_LINE, "解绑别名"));
                break;
            default:
                cmdInfoBuilder.append(String.format(LOG_LINE, "未定义类型"));
                break;
        }
        cmdInfoBuilder.append("\n");
        if (!TextUtils.isEmpty(commandResult.getToken())) {
            Log.d(TAG, "TOKEN:" + commandResult.getToken());
            cmdInfoBuilder.append("推送token：");
            cmdInfoBuilder.append(commandResult.getToken());
            cmdInfoBuilder.append("\n");
        }

        if (!TextUtils.isEmpty(commandResult.getExtraMsg())) {
            Log.d(TAG, "额外信息(tag/alias):" + commandResult.getExtraMsg());
            cmdInfoBuilder.append("额外信息(tag/alias)：");
            cmdInfoBuilder.append(commandResult.getExtraMsg());
            cmdInfoBuilder.append("\n");
        }
        cmdInfoBuilder.append("操作结果：");
        cmdInfoBuilder.append((commandResult.getResultCode() == 200) ? "成功" : "code: " + commandResult.getResultCode() + " msg:" + "失败");
        return cmdInfoBuilder.toString();
    }

    /**
     * Toasts appear only while the push library's log printing is enabled. Otherwise summaries are
     * built and then dropped.
     */
    protected void toast(Context context, String text) {
        boolean isPrintLog = HgsoftLog.isPrintLog();
        if (!isPrintLog) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private void messageCountAdd() {
        // PUSH_MESSAGE_COUNT comes from the sharelib SharePreConstant, not the app's own class of
        // that name. An absent key counts as 0, so the first message stores 1.
        int push_message_count = PreferenceUtils.getPrefInt(SharePreConstant.PUSH_MESSAGE_COUNT, 0);
        push_message_count = push_message_count + 1;
        PreferenceUtils.setPrefInt(SharePreConstant.PUSH_MESSAGE_COUNT, push_message_count);
    }

}
