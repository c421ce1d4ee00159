/*
 * Reads the push alias from the stored user id and checks whether a package is installed.
 */
package com.sytador.jxnrecruit.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sytador.jxnrecruit.constant.SharePreConstant;

/**
 * 应用相关工具
 */
public class AppUtils {

    // 推送别名：已登录用户的USER_ID，未登录为空
    public static String getPushAlias(Context context) {
        int userId = PreferenceUtils.getPrefInt(SharePreConstant.USER_ID, 0);
        // A missing id (default 0) or any id of 0 or less gives an empty alias; an id of 42 gives
        // "42".
        return userId > 0 ? String.valueOf(userId) : "";
    }

    // 判断应用是否已安装
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
