/*
 * Fixed string keys, grouped by prefix for separate accounts (TOP_, JXN_, SX_), plus app-wide
 * flags, location and push settings; each value is the literal key, so changing one changes what
 * is read or written under it.
 */
package com.sytador.sharelib.constant;

public class SharePreConstant
{

    public static final String IS_SELECT_SCHOOL = "is_select_school";
    public static final String IS_FIRST = "is_first";
    public static final String IS_REGISTER_PUSH = "is_register_push";

    public static final String SCHOOL_NAME = "school_name";
    public static final String MAPLONGITUDE = "longitude";
    public static final String MAPLATITUDE = "latitude";
    public static final String LOGO_URL = "LOGO_URL";
    public static final String BASE_URL = "BASE_URL";
    public static final String BASE_HOST = "BASE_HOST";
    public static final String CLIENT_KEY = "client_key";
    public static final String CLEAN_DATA = "clean_data";

    /**
     * Account fields for the TOP_ login; the JXN_ and SX_ groups below repeat the same set of
     * fields under their own key names.
     */
    public static final String TOP_IS_LOGIN = "top_is_login";
    public static final String TOP_TYPE = "top_type";
    public static final String TOP_ACCOUNT = "top_account";
    public static final String TOP_PASSWD = "top_passwd";
    public static final String TOP_USER_ID = "top_user_id";

    public static final String JXN_LOCAL_LOGIN = "jxn_local_login";
    public static final String JXN_IS_LOGIN = "jxn_is_login";
    public static final String JXN_TYPE = "jxn_type";
    public static final String JXN_ACCOUNT = "jxn_account";
    public static final String JXN_PASSWD = "jxn_passwd";
    public static final String JXN_USER_ID = "jxn_user_id";
    public static final String JXN_TOP_LOGIN = "jxn_top_login";
    /**
     * The values here are short labels rather than prefixed key names like their neighbours.
     */
    public static final String TOP_HOST = "boss";
    public static final String JXN_HOST = "jxn";


    public static final String SX_IS_LOGIN = "sx_is_login";
    /**
     * Values in this group mix "sx_" and "SX_"; key lookups are case-sensitive, so keep each
     * spelling exactly as it is.
     */
    public static final String SX_TYPE = "SX_type";
    public static final String SX_ACCOUNT = "SX_account";
    public static final String SX_PASSWD = "SX_passwd";
    public static final String SX_USER_ID = "SX_user_id";


    public static final String PUSH_MESSAGE_SETTING = "push_message_setting";
    public static final String PUSH_MESSAGE_COUNT = "push_message_count";

}
