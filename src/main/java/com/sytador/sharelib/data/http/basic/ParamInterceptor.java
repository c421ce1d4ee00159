package com.sytador.sharelib.data.http.basic;

import com.sytador.sharelib.constant.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the client key header to every request; the body and its "params" field pass unchanged.
 */
public class ParamInterceptor implements Interceptor
{

    @Override
    public Response intercept(Chain chain) throws IOException
    {
        return chain.proceed(chain.request().newBuilder()
                .header("client_key", Constant.UUIQUEID)
                .build());
    }
}
