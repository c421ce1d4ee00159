/*
 * Shared settings and fixed paths. The three base URLs start empty and are non-final statics that
 * other code can assign at run time. The route constants are relative paths with no host. The two
 * timestamps and the retry flag are plain mutable statics that any class can read and write.
 */
package com.sytador.jxnrecruit.constant;

public class Constants {

    // 基础请求URL
    public static String BASE_URL = "";
    public static String BOSS_URL = "";
    public static String LOGO_URL = "";

    // TOP下载地址
    public static final String TOP_DOWNLOAD_URL = "https://top.example/m/Home/downapp";

    // 登录路径
    public static String AUTO_LOGIN = "Login/AppLogin";
    // 忘记密码路径
    public static String FORGET_PWD_URL = "Home/ForgetPwd";
    // 企业注册路径
    public static String CompanyRegister_URL = "Home/ComapnyRegister";

    // 学生宣讲首页
    public static final String INDEX_URL_ONE = "m/c/Home/Index";
    // 岗位申请首页
    public static final String INDEX_URL_TWO = "m/s/apply/Index";
    // 投递记录首页
    public static final String INDEX_URL_THREE = "m/s/log/Index";
    // 个人中心首页
    public static final String INDEX_URL_FOUR = "m/s/me/Index";

    // 下载应用外链地址
    public static final String DOWNLOAD_JXN = "https://download.example/app";


    // 登录调用时间
    public static long firstTime = System.currentTimeMillis();
    /**
     * Both timestamps read the clock when the class is first loaded, so their difference starts at
     * zero until one of them is reassigned.
     */
    public static long secondTime = System.currentTimeMillis();
    // 是否是重试登录
    public static boolean isRequestRetryLogin = true;

}
