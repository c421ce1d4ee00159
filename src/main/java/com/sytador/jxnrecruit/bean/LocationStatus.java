/*
 * Pairs a user id with an int location state; without getters, only reflection reads the fields.
 */
package com.sytador.jxnrecruit.bean;

/**
 * 定位状态上报
 */
public class LocationStatus {

    private int user_id;

    private int state;

    public LocationStatus(int user_id, int state) {
        this.user_id = user_id;
        this.state = state;
    }
}
