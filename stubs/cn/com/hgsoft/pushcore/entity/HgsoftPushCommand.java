/** Stand-in for the Hgsoft push SDK's command result, read from a command broadcast's extras. */
package cn.com.hgsoft.pushcore.entity;

import android.content.Intent;

import cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver;

public class HgsoftPushCommand {
    private final int type;
    private final int resultCode;
    private final String token;
    private final String extraMsg;

    public HgsoftPushCommand(int type, int resultCode, String token, String extraMsg) {
        this.type = type;
        this.resultCode = resultCode;
        this.token = token;
        this.extraMsg = extraMsg;
    }

    public HgsoftPushCommand(Intent intent) {
        this(intent.getIntExtra(BaseHgsoftPushReceiver.EXTRA_TYPE, 0),
                intent.getIntExtra(BaseHgsoftPushReceiver.EXTRA_RESULT_CODE, 0),
                intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_TOKEN),
                intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_EXTRA_MSG));
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        return "HgsoftPushCommand{type=" + type + ", resultCode=" + resultCode + ", token='" + token
                + "', extraMsg='" + extraMsg + "'}";
    }
}
