/*
 * A read-only content provider that answers queries with a single row built from stored
 * preferences: the school-selected and login flags, the account, the password and the boss URL.
 * query reads the five values through PreferenceUtils on every call and builds a MatrixCursor from
 * the requested columns, or from PROJECTION_ALL. It then fills that one row by column name.
 * getType maps the "data" and "data/#" URIs to directory and item MIME types. insert, delete and
 * update throw UnsupportedOperationException, and the provider keeps no state of its own.
 */
package com.sytador.jxnrecruit.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sytador.jxnrecruit.constant.ProviderConstant;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.util.PreferenceUtils;

public class DataProvider extends ContentProvider {

    /**
     * Starting from NO_MATCH means any URI not registered in the static block matches -1 and falls
     * to getType's default branch.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int DATA_MANY = 1;
    private static final int DATA_ITEM = 2;

    static {
        sUriMatcher.addURI(ProviderConstant.AUTHORITY, "data", DATA_MANY);
        sUriMatcher.addURI(ProviderConstant.AUTHORITY, "data/#", DATA_ITEM);
    }

    /**
     * Nothing to set up here, because every value is read from preferences at query time.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * uri, selection, selectionArgs and sortOrder are all ignored. A query on data or on data/5
     * returns the same single row.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {

        Log.d("query","运行中");

        boolean isSelectSchool = PreferenceUtils.getPrefBoolean(SharePreConstant.IS_SELECT_SCHOOL, false);
        boolean isLogin = PreferenceUtils.getPrefBoolean(SharePreConstant.USER_IS_LOGIN, false);
        String account = PreferenceUtils.getPrefString(SharePreConstant.USER_ACCOUNT, "");
        String passwd = PreferenceUtils.getPrefString(SharePreConstant.USER_PWD, "");
        String bossUrl = PreferenceUtils.getPrefString(SharePreConstant.APP_BOSS_URL, "");

        // A null projection falls back to the five PROJECTION_ALL columns.
        String[] columns = resolveDocumentProjection(projection);

        MatrixCursor cursor = new MatrixCursor(columns);
        // RowBuilder.add(columnName, value) fills a value only when that name is one of the
        // cursor's columns. For example, a projection of {"account"} yields a one-column row
        // holding the account, and the other four adds are skipped.
        final MatrixCursor.RowBuilder builder = cursor.newRow();
        builder.add(ProviderConstant.Columns.IS_SELECT_SCHOOL, isSelectSchool);
        builder.add(ProviderConstant.Columns.IS_LOGIN, isLogin);
        builder.add(ProviderConstant.Columns.ACCOUNT, account);
        builder.add(ProviderConstant.Columns.PASSWD, passwd);
        builder.add(ProviderConstant.Columns.BOSS_URL, bossUrl);

        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case DATA_MANY:
                return "vnd.android.cursor.dir/data";
            case DATA_ITEM:
                return "vnd.android.cursor.item/data";
            default:
                throw new IllegalArgumentException(String.format("Unknown URI: %s", uri));
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * A non-null projection is returned as the caller passed it, including names the provider has
     * no value for, which then stay null in the row.
     */
    private static String[] resolveDocumentProjection(String[] projection) {
        return projection == null ? ProviderConstant.PROJECTION_ALL : projection;
    }

}
