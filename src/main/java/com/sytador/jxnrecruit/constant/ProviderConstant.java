/*
 * Names the authority, content URI and column set that DataProvider serves. PROJECTION_ALL lists
 * the five columns, in order, that a query with a null projection returns.
 */
package com.sytador.jxnrecruit.constant;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProviderConstant {

    public static final String AUTHORITY = "com.sytador.jxnrecruit";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/data");

    public static final String[] PROJECTION_ALL = {
            Columns.IS_SELECT_SCHOOL,
            Columns.IS_LOGIN,
            Columns.ACCOUNT,
            Columns.PASSWD,
            Columns.BOSS_URL,
    };

    /**
     * Extending BaseColumns also brings in the _ID and _COUNT names, but PROJECTION_ALL uses
     * neither.
     */
    public interface Columns extends BaseColumns {
        String IS_SELECT_SCHOOL = "is_select_school";
        String IS_LOGIN = "is_login";
        String ACCOUNT = "account";
        String PASSWD = "pass_wd";
        String BOSS_URL = "boss_url";
    }

}
