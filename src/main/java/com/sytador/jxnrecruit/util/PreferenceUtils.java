/*
 * Typed getters and setters over the default SharedPreferences of the application context, fetched
 * again on every call; every setter commits synchronously.
 */
package com.sytador.jxnrecruit.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sytador.jxnrecruit.app.SYTADORApplicatiion;

/**
 * SharedPreferences读写工具
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs() {
        // The framework caches SharedPreferences per file, so fetching on each call reuses one
        // instance.
        return PreferenceManager.getDefaultSharedPreferences(SYTADORApplicatiion.getContext());
    }

    public static String getPrefString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getPrefInt(String key, int defaultValue) {
        // Like the other getters, throws ClassCastException if the key holds a value of another
        // type.
        return getPrefs().getInt(key, defaultValue);
    }

    // 同步提交，内容提供者随后读取即可拿到
    public static void setPrefString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void setPrefBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void setPrefInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }
}
