/** Stand-in for the TRTC video call module's sign-in state: the signed-in user, kept in process. */
package com.tencent.liteav.trtcvideocalldemo.model;

import android.text.TextUtils;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();
    private UserModel userModel;

    public interface ActionCallback {
        void onSuccess();

        void onFailed(int code, String desc);
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public synchronized UserModel getUserModel() {
        return userModel;
    }

    public synchronized boolean isLogin() {
        return userModel != null;
    }

    public void login(String userId, String userName, String userAvatar, ActionCallback cb) {
        if (TextUtils.isEmpty(userId)) {
            if (cb != null) {
                cb.onFailed(-1, "userId is empty");
            }
            return;
        }
        synchronized (this) {
            userModel = new UserModel(userId, userName, userAvatar);
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }

    public void logout(ActionCallback cb) {
        synchronized (this) {
            userModel = null;
        }
        if (cb != null) {
            cb.onSuccess();
        }
    }
}
