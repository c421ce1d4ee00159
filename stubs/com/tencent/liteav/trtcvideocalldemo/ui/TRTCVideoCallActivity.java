/** Stand-in for the TRTC video call module's call screen: a plain screen listing the callees. */
package com.tencent.liteav.trtcvideocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.liteav.trtcvideocalldemo.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens no call connection and only shows callee names (userName, or userId when empty) as
 * centered text, unlike the TRTC demo screen, which places the video call.
 */
public class TRTCVideoCallActivity extends Activity {
    public static final String EXTRA_USER_MODEL_LIST = "user_model_list";

    public static void startCallSomeone(Context context, List<UserModel> models) {
        Intent intent = new Intent(context, TRTCVideoCallActivity.class);
        intent.putExtra(EXTRA_USER_MODEL_LIST, new ArrayList<>(models == null ? new ArrayList<UserModel>() : models));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder names = new StringBuilder();
        Serializable extra = getIntent().getSerializableExtra(EXTRA_USER_MODEL_LIST);
        if (extra instanceof List) {
            for (Object o : (List<?>) extra) {
                if (o instanceof UserModel) {
                    UserModel u = (UserModel) o;
                    names.append(names.length() > 0 ? ", " : "")
                            .append(TextUtils.isEmpty(u.userName) ? u.userId : u.userName);
                }
            }
        }
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("Calling " + names);
        setContentView(view);
    }
}
