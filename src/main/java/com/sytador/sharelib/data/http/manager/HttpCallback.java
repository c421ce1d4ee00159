package com.sytador.sharelib.data.http.manager;

import com.sytador.sharelib.data.bean.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts Retrofit's replies: a 2xx reply with a body is success, any other reply is error, and no
 * reply (I/O failure, cancel) is failure. Retrofit delivers these on the main thread.
 */
public abstract class HttpCallback<T> implements Callback<T>
{

    public abstract void doOnSuccess(Resource<T> resource);

    public abstract void doOnError(Resource<T> resource);

    public abstract void doOnFailure(Resource<T> resource);

    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        T body = response.body();
        String text = "HTTP " + response.code() + " " + response.message();
        if (response.isSuccessful() && body != null)
        {
            doOnSuccess(new Resource<>(body, text, null));
        }
        else
        {
            doOnError(new Resource<>(body, text, null));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        String text = t.getMessage() != null ? t.getMessage() : t.toString();
        doOnFailure(new Resource<T>(null, text, t));
    }
}
