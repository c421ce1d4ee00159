/*
 * Declares the Retrofit endpoints; every method POSTs a form-encoded body whose single field
 * "params" carries a caller-built string, and returns a Call the caller must execute or enqueue.
 * Paths are relative, so which server is hit depends on the base URL the proxy was built with.
 */
package com.sytador.sharelib.data.http.manager;

import com.sytador.sharelib.data.bean.ApkVersion;
import com.sytador.sharelib.data.bean.Login;
import com.sytador.sharelib.data.bean.SchoolCode;
import com.sytador.sharelib.data.http.model.BaseModel;
import com.sytador.sharelib.data.http.model.DataList;
import com.sytador.sharelib.data.http.model.DataObjectModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Responses are parsed by the Gson converter into the wrapper type named in the Call.
     */
    @POST("version")
    @FormUrlEncoded
    Call<DataList<ApkVersion>> checkAppVersion(@Field("params") String json);

    @POST("sites")
    @FormUrlEncoded
    Call<DataList<SchoolCode>> checkSchool(@Field("params") String json);


    /**
     * 手机型号变更
     */
    @POST("mobileModelAdd")
    @FormUrlEncoded
    Call<BaseModel> mobileModeAdd(@Field("params") String params);

    /**
     * 定位状态上传
     */
    @POST("locationStateAdd")
    @FormUrlEncoded
    Call<BaseModel> locationStateAdd(@Field("params") String params);

    /**
     * 学生定位上传
     */
    @POST("studentLocationAdd")
    @FormUrlEncoded
    Call<BaseModel> studentLocationAdd(@Field("params") String params);

    /**
     * 华为PUSH服务
     */
    @POST("huaweiPush")
    @FormUrlEncoded
    Call<BaseModel> huaweiPush(@Field("params") String params);

    /**
     * topLogin, sxLogin and appLogin all post to "logina" with the same signature, and topLoginJxn
     * and loginJxn both post to "loginJxn"; on one proxy each of these groups differs only by
     * method name.
     */
    @POST("logina")
    @FormUrlEncoded
    Call<DataObjectModel<Login>> topLogin(@Field("params") String params);

    @POST("loginJxn")
    @FormUrlEncoded
    Call<DataObjectModel<Login>> topLoginJxn(@Field("params") String params);

    @POST("logina")
    @FormUrlEncoded
    Call<DataObjectModel<Login>> sxLogin(@Field("params") String params);

    @POST("loginJxn")
    @FormUrlEncoded
    Call<DataObjectModel<Login>> loginJxn(@Field("params") String params);

    @POST("logina")
    @FormUrlEncoded
    Call<DataObjectModel<Login>> appLogin(@Field("params") String params);

    /**
     * 获取TIM用户基本信息
     */
    @POST("TIMApi/GetComUserBaseInfo")
    @FormUrlEncoded
    Call<BaseModel> getComUserBaseInfo(@Field("params") String params);

}
