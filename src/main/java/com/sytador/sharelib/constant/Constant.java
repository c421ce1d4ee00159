/*
 * Global mutable flags, counters and strings kept in static fields; of these, the shown code sets
 * only APISERVICE_INIT.
 */
package com.sytador.sharelib.constant;

public class Constant
{

    /**
     * BossRequestManager.initApiService sets this to true after building its service; nothing
     * shown resets it.
     */
    public static boolean APISERVICE_INIT = false;

    public static final String JXNRECRUIT_APPDOWNLOAD_URL = "https://recruit.example/App";
    public static boolean isPermissionSuccess = true;
    public final static String JXNRECRUIT_PackageName = "com.sytador.jxnrecruit";
    public static boolean pushRegisterSucccess = false;
    public static int pushMessCount = 0;
    public static boolean isBindAlias = false;
    public static String PUSH_ALIAS = "";
    public static int registerCount = 0;

    public static int registerType = 101;
    public static boolean locationRestart = false;
    public static String UUIQUEID = "869718022300377";

}
