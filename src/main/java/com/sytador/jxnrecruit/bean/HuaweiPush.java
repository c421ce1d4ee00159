/*
 * Pairs a user id with a push alias; without getters, only reflection reads the fields.
 */
package com.sytador.jxnrecruit.bean;

/**
 * 华为推送别名上报
 */
public class HuaweiPush {

    private int user_id;

    private String alias;

    public HuaweiPush(int user_id, String alias) {
        this.user_id = user_id;
        this.alias = alias;
    }
}
