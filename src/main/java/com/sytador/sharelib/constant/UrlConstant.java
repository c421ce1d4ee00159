/*
 * Base URLs for the remote services; BossRequestManager builds its ApiService on BOSS_BASE_URL,
 * and endpoint paths are appended to it.
 */
package com.sytador.sharelib.constant;

public class UrlConstant
{
    public static final String BOSS_BASE_URL = "https://api.service.example/";
    public static final String JXN_BASE_URL = "https://campus.service.example/";

    public static final String BOSS_UPDATE_SCHOOL_URL = "https://api.service.example/";

    public static final String SX_BASE_URL = "http://intern.service.example";
}
