/*
 * Sends each OkHttp logging-interceptor line to Logcat at debug level, tag HttpLog.
 */
package com.sytador.sharelib.data.http.basic;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLog implements HttpLoggingInterceptor.Logger
{

    @Override
    public void log(String message)
    {
        Log.d("HttpLog", message);
    }
}
