/*
 * Carries account, password and login type as given; without getters, only reflection reads them.
 */
package com.sytador.jxnrecruit.bean;

/**
 * 登录请求参数
 */
public class UserLogin {

    private String account;

    private String password;

    private String type;

    public UserLogin(String account, String password, String type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }
}
