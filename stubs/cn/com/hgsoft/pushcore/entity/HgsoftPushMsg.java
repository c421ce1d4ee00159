/** Stand-in for the Hgsoft push SDK's pushed message, read from a notification/message broadcast's extras. */
package cn.com.hgsoft.pushcore.entity;

import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cn.com.hgsoft.pushcore.receiver.BaseHgsoftPushReceiver;

public class HgsoftPushMsg {
    private final String msg;
    private final String title;
    private final String content;
    private final String extraMsg;
    private final Map<String, String> keyValue = new HashMap<>();

    @SuppressWarnings("unchecked")
    public HgsoftPushMsg(Intent intent) {
        msg = intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_MSG);
        title = intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_CONTENT);
        extraMsg = intent.getStringExtra(BaseHgsoftPushReceiver.EXTRA_EXTRA_MSG);
        Serializable kv = intent.getSerializableExtra(BaseHgsoftPushReceiver.EXTRA_KEY_VALUE);
        if (kv instanceof Map) {
            keyValue.putAll((Map<String, String>) kv);
        }
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public Map<String, String> getKeyValue() {
        return keyValue;
    }

    @Override
    public String toString() {
        return "HgsoftPushMsg{msg='" + msg + "', title='" + title + "', content='" + content
                + "', extraMsg='" + extraMsg + "', keyValue=" + keyValue + "}";
    }
}
