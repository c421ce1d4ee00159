package com.sytador.sharelib.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the phone maker's ROM from the system properties and build strings it sets.
 */
public class RomUtils
{

    public static boolean isMiui()
    {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isEmui()
    {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"));
    }

    public static boolean isFlyme()
    {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }

    /**
     * android.os.SystemProperties is hidden, so it is reached by reflection; "" on any failure.
     */
    private static String getProp(String key)
    {
        try
        {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
