/*
 * Wraps a Retrofit ApiService for each base URL and keeps the latest Call of each request kind, so
 * a repeated request replaces the earlier one. getInstance returns one shared instance per URL
 * from a static map. Each request method enqueues its call with the caller's callback, cancels the
 * call held in its own slot, and then stores the new call there; the methods use slots 1 to 8.
 * cancelAll cancels and clears every stored call.
 */
package com.sytador.jxnrecruit.app;

import android.util.SparseArray;

import com.sytador.sharelib.data.bean.ApkVersion;
import com.sytador.sharelib.data.bean.Login;
import com.sytador.sharelib.data.bean.SchoolCode;
import com.sytador.sharelib.data.http.basic.ServiceFactory;
import com.sytador.sharelib.data.http.manager.ApiService;
import com.sytador.sharelib.data.http.manager.HttpCallback;
import com.sytador.sharelib.data.http.model.BaseModel;
import com.sytador.sharelib.data.http.model.DataList;
import com.sytador.sharelib.data.http.model.DataObjectModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class RequestManager {
    private static final String TAG = "RequestManager";

    public static Map<String , RequestManager> requestManagerMap = new HashMap<String, RequestManager>();
    private ApiService mApiService;
    /**
     * The constructor pre-fills keys 0 to 19 with null, so size() is 20 and cancelAll's index loop
     * reaches keys 0 to 19.
     */
    private SparseArray<Call> callList = new SparseArray<Call>();

    private RequestManager(String url) {
        mApiService = ServiceFactory.createServiceFrom(ApiService.class,url);
        for(int i = 0;i<20;++i){
            callList.put(i, null);
        }
    }

    /**
     *   获取请求管理类
     * @param url 地址
     * @return  请求管理类
     */
    public static synchronized RequestManager getInstance(String url) {
        // The method is synchronized, so two threads asking for the same URL at once get one
        // instance from this method.
        RequestManager instance = requestManagerMap.get(url);
        if (instance == null) {
            instance = new RequestManager(url);
            requestManagerMap.put(url, instance);
        }
        return instance;
    }

    /** 检查平台版本 */
    public void checkAppVersion(HttpCallback<DataList<ApkVersion>> cb) {
        // The new call is enqueued before cancel(1), and cancel touches only the call already
        // stored. A second checkAppVersion therefore cancels the first one's call and keeps its
        // own; the other request methods work the same way with their own slots.
        Call<DataList<ApkVersion>> call = mApiService.checkAppVersion("");
        call.enqueue(cb);
        cancel(1);
        addCall(1, call);
    }

    /**
     * 获取校区所属的学校
     * @param pram
     * @param cb
     */
    public void checkSchool(String pram,HttpCallback<DataList<SchoolCode>> cb) {
        Call<DataList<SchoolCode>> call = mApiService.checkSchool(pram);
        call.enqueue(cb);
        cancel(2);
        addCall(2, call);
    }

    /**
     * 老校园登录
     * @param pram
     * @param cb
     */
    public void login(String pram,HttpCallback<DataObjectModel<Login>> cb) {
        Call<DataObjectModel<Login>> call = mApiService.appLogin(pram);
        call.enqueue(cb);
        cancel(3);
        addCall(3, call);
    }

    /**
     * 爆款 登录
     * @param pram
     * @param cb
     */
    public void loginJxn(String pram,HttpCallback<DataObjectModel<Login>> cb) {
        Call<DataObjectModel<Login>> call = mApiService.loginJxn(pram);
        call.enqueue(cb);
        cancel(4);
        addCall(4, call);
    }
    /**
     * 手机模式记录
     * @param pram
     * @param cb
     */
    public void mobileModeAdd(String pram,HttpCallback<BaseModel> cb) {
        Call<BaseModel> call = mApiService.mobileModeAdd(pram);
        call.enqueue(cb);
        cancel(5);
        addCall(5, call);
    }
    /**
     * 上传定位
     * @param pram
     * @param cb
     */
    public void studentLocationAdd(String pram,HttpCallback<BaseModel> cb) {
        Call<BaseModel> call = mApiService.studentLocationAdd(pram);
        call.enqueue(cb);
        cancel(6);
        addCall(6, call);
    }

    /**
     * 更改socket连接状态
     * @param pram
     * @param cb
     */
    public void locationStateAdd(String pram, HttpCallback<BaseModel> cb) {
        Call<BaseModel> call = mApiService.locationStateAdd(pram);
        call.enqueue(cb);
        cancel(7);
        addCall(7, call);
    }

    /**
     * 改变华为推送的状态
     * @param pram
     * @param cb
     */
    public void huaweiPush(String pram, HttpCallback<BaseModel> cb) {
        Call<BaseModel> call = mApiService.huaweiPush(pram);
        call.enqueue(cb);
        cancel(8);
        addCall(8, call);
    }

    public void addCall(int id, Call call) {
        callList.put(id, call);
    }

    /**
     * Ids with no stored call are ignored. The slot is not cleared here; the next addCall for the
     * same id overwrites it.
     */
    public void cancel(int id) {
        if (callList.get(id) != null) {
            callList.get(id).cancel();
        }
    }
    
    public void cancelAll() {
        System.out.println(callList.size());
        // Looping by index matches the keys only because keys 0 to 19 were pre-filled. Cleared
        // slots are set back to null, so size() stays 20.
        for (int i = 0; i < callList.size(); i++) {
            Call call = callList.get(i);
            if (call != null) {
                System.out.println(call.request().url().url().getPath());
                call.cancel();
                callList.put(i, null);
            }
        }
    }
}
