/*
 * Carries the device's Build.MODEL and the fixed platform text Android; the user id is set
 * afterwards.
 */
package com.sytador.jxnrecruit.bean;

import android.os.Build;

/**
 * 手机型号上报
 */
public class MobileModel {

    private int user_id;

    private String model;

    private String App;

    public MobileModel() {
        model = Build.MODEL;
        App = "Android";
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
