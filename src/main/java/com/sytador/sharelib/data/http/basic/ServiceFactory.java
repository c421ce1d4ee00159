/*
 * Builds Retrofit service proxies that share one client setup: Gson and scalar converters, a
 * parameter interceptor, logging, 25-second timeouts and a TLS socket factory from the platform
 * defaults. Each factory method builds a new OkHttpClient and Retrofit, so nothing is reused
 * between calls. createServiceFrom builds from its argument alone, while the other two also store
 * their builder in the static retrofitBuilder.
 */
package com.sytador.sharelib.data.http.basic;

import android.os.Handler;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {
    private static Handler mHandler = new Handler();
    private static Retrofit.Builder retrofitBuilder;

    public static <T> T createServiceNewBaseUrlFrom(final Class<T> serviceClass, String url) {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(getHttpsNotVerifierClient());
        return retrofitBuilder.build().create(serviceClass);
    }

    public static void changeApiBaseUrl(String newApiBaseUrl) {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(newApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(getHttpsNotVerifierClient());
    }

    /**
     * Returns a proxy whose relative endpoint paths resolve against baseUrl; Retrofit rejects a
     * base URL that does not end in '/'.
     */
    public static <T> T createServiceFrom(final Class<T> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .client(getHttpsNotVerifierClient())
                        .build()
                        .create(serviceClass);
    }

    /**
     * ParamInterceptor is added before the logging one, and OkHttp runs application interceptors
     * in that order, so the log shows the request as ParamInterceptor passed it on.
     */
    private static OkHttpClient getHttpsNotVerifierClient() {
        return new OkHttpClient.Builder()
                        //参数处理拦截器
                        .addInterceptor(new ParamInterceptor())
                        //日志打印拦截器
                        .addInterceptor(getHttpLoggingInterceptor())
                        //读取时间
                        .readTimeout(25, TimeUnit.SECONDS)
                        //写入时间
                        .writeTimeout(25, TimeUnit.SECONDS)
                        //连接时间
                        .connectTimeout(25, TimeUnit.SECONDS)
                        .sslSocketFactory(getDefaultSSLSocketFactory())
                        .build();
    }

    private static Interceptor getHttpLoggingInterceptor() {
        return new HttpLoggingInterceptor(new HttpLog());

    }

    /**
     * Passing null lets the installed security provider supply its default implementations; the
     * checked GeneralSecurityException becomes an unchecked AssertionError, so callers need no
     * throws clause.
     */
    private static synchronized SSLSocketFactory getDefaultSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // system default trust managers verify the server certificate
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
