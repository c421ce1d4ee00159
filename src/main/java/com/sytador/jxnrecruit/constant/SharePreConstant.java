/*
 * Key names for stored preferences and for values passed between screens. Each key's string equals
 * its field name. A value saved under one constant can only be read back through that same key
 * string.
 */
package com.sytador.jxnrecruit.constant;

public class SharePreConstant {

    /***
     * 推送注册
     */
    public static final String IS_REGISTER_PUSH = "IS_REGISTER_PUSH";

    /***
     * 用户基础信息
     */
    public static final String USER_ID = "USER_ID";
    /**
     * DataProvider reads the account and password stored under these two keys and returns them in
     * its account and pass_wd columns.
     */
    public static final String USER_ACCOUNT = "USER_ACCOUNT";
    public static final String USER_PWD = "USER_PWD";

    /***
     * 客户端key
     */
    public static final String CLIENT_KEY = "CLIENT_KEY";

    /**
     * 是否选择学校
     */
    public static final String IS_SELECT_SCHOOL = "IS_SELECT_SCHOOL";

    /**
     * 第一次启动应用
     */
    public static final String APP_IS_FIRST = "APP_IS_FIRST";

    /**
     * 用户是否登录
     */
    public static final String USER_IS_LOGIN = "USER_IS_LOGIN";


    /**
     * 基础URL
     */
    public static final String APP_BASE_URL = "APP_BASE_URL";

    /**
     * DataProvider reads this key to fill its boss_url column, with an empty string when nothing
     * is stored.
     */
    public static final String APP_BOSS_URL = "APP_BOSS_URL";

    public static final String APP_BASE_HOST = "APP_BASE_HOST";

    public static final String APP_LOGO_URL = "APP_LOGO_URL";

    /**
     * 跳转携带参数
     */
    public static final String JumpForm = "JumpForm";
    /**
     * The Jump keys are named for values carried along when jumping to another screen. Like the
     * rest, each value matches its name.
     */
    public static final String JumpBaseUrl = "JumpBaseUrl";
    public static final String JumpAccount = "JumpAccount";
    public static final String JumpPassword = "JumpPassword";


}
