/*
 * Process-wide holder for an ApiService built on BOSS_BASE_URL that sends requests asynchronously
 * and keeps each one's Call in a numbered slot so it can be cancelled later. initApiService must
 * run first: the request methods dereference mApiService, which stays null until then. Each
 * request method enqueues with the caller's callback, then stores the Call under its fixed id
 * (topLogin 1 through huaweiPush 6).
 */
package com.sytador.sharelib.data.http.manager;

import android.util.SparseArray;

import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.constant.UrlConstant;
import com.sytador.sharelib.data.bean.Login;
import com.sytador.sharelib.data.http.basic.ServiceFactory;
import com.sytador.sharelib.data.http.model.BaseModel;
import com.sytador.sharelib.data.http.model.DataObjectModel;

import retrofit2.Call;

public class BossRequestManager
{

    private ApiService mApiService;
    private static final String TAG = BossRequestManager.class.getSimpleName();

    private BossRequestManager()
    {

    }

    /**
     * Pre-filling keys 0 to 99 with null keeps the SparseArray's keys dense from 0, so cancelAll,
     * which treats each index as a key, reaches every one of those slots; null entries still count
     * in size, which stays 100. Calling this again drops the Calls stored in slots 0 to 99 without
     * cancelling them.
     */
    public void initApiService()
    {
        this.mApiService = ServiceFactory.createServiceFrom(ApiService.class, UrlConstant.BOSS_BASE_URL);
        for (int i = 0; i < 100; i++)
        {
            callList.put(i, null);
        }
        Constant.APISERVICE_INIT = true;
    }

    private SparseArray<Call> callList = new SparseArray<>();
    private static BossRequestManager instance = new BossRequestManager();

    public static synchronized BossRequestManager getInstance()
    {
        if (instance == null)
        {
            return new BossRequestManager();
        }
        return instance;
    }


    /*****************************************************************************
     *
     *
     *                             登录
     *
     *******************************************************************************/

    public void topLogin(String params, HttpCallback<DataObjectModel<Login>> callback)
    {
        Call<DataObjectModel<Login>> checkCall = mApiService.topLogin(params);
        checkCall.enqueue(callback);
        // A second topLogin overwrites slot 1, so only the latest call of each kind can be
        // cancelled by id.
        addCall(1, checkCall);
    }


    /*****************************************************************************
     *
     *
     *                             登录
     *
     *******************************************************************************/

    public void topLoginJxn(String params, HttpCallback<DataObjectModel<Login>> callback)
    {

        Call<DataObjectModel<Login>> checkCall = mApiService.topLoginJxn(params);
        checkCall.enqueue(callback);
        addCall(2, checkCall);

    }

    public void mobileModeAdd(String params, HttpCallback<BaseModel> callback)
    {

        Call<BaseModel> checkCall = mApiService.mobileModeAdd(params);
        checkCall.enqueue(callback);
        addCall(3, checkCall);

    }

    public void studentLocationAdd(String params, HttpCallback<BaseModel> callback)
    {

        Call<BaseModel> checkCall = mApiService.studentLocationAdd(params);
        checkCall.enqueue(callback);
        addCall(4, checkCall);

    }

    public void locationStateAdd(String params, HttpCallback<BaseModel> callback)
    {

        Call<BaseModel> checkCall = mApiService.locationStateAdd(params);
        checkCall.enqueue(callback);
        addCall(5, checkCall);

    }

    public void huaweiPush(String params, HttpCallback<BaseModel> callback)
    {

        Call<BaseModel> checkCall = mApiService.huaweiPush(params);
        checkCall.enqueue(callback);
        addCall(6, checkCall);

    }



    /*****************************************************************************
     *
     *
     *                            增加请求的队列
     *
     *
     *******************************************************************************/
    public void addCall(int id, Call call)
    {
        // Replaces any Call already under id without cancelling it.
        callList.put(id, call);
    }

    /**
     * 取消请求
     */
    public void cancel(int id)
    {
        // Cancelling leaves the Call in its slot; Retrofit then reports an enqueued call's
        // cancellation to the callback's onFailure.
        if (null != callList.get(id))
        {
            callList.get(id).cancel();
        }
    }

    /**
     * 取消所有请求
     */
    public void cancelAll()
    {
        System.out.println(callList.size());
        // The loop uses i as a key, not an index, which works because initApiService made keys 0
        // to 99 contiguous. Each cancelled slot is reset to null so a later cancel(id) for it does
        // nothing.
        for (int i = 0; i < callList.size(); i++)
        {
            Call call = callList.get(i);
            if (call != null)
            {
                System.out.println(call.request().url().url().getPath());
                call.cancel();
                callList.put(i, null);
            }
        }
    }

}
