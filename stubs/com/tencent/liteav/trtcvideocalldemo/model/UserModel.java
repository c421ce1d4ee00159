/** Stand-in for the TRTC video call module's user: id, name, avatar. */
package com.tencent.liteav.trtcvideocalldemo.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;

    public UserModel(String userId, String userName, String userAvatar) {
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
