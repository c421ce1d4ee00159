/*
 * Hosts the app's main web view and picks the page to load from a launch intent's page_view extra
 * or from a push deep link, logging in again first when a stored flag or a long stay in the
 * background calls for it. onCreate and onNewIntent feed initData, which either goes straight to
 * initWebView or runs appLogin first; a successful login binds the push alias and then calls
 * initWebView, and a failed one calls loginOut, which clears stored credentials and returns to
 * LoginActivity. The static pageView, Constants.firstTime and backgroundIntervalReload are shared
 * across lifecycle callbacks to decide when a resume counts as a timeout. Overrides of base-class
 * web hooks upload location data, open other apps or the browser, and run a photo picker; the
 * chosen image is compressed off the main thread and handed to the page's pending file-upload
 * callback.
 */
package com.sytador.jxnrecruit.ui.activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.hgsoft.pushcore.HgsoftPush;

import com.elvishew.xlog.XLog;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.ActivityStackManager;
import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.app.RequestManager;
import com.sytador.jxnrecruit.bean.HuaweiPush;
import com.sytador.jxnrecruit.bean.LocationStatus;
import com.sytador.jxnrecruit.bean.MobileModel;
import com.sytador.jxnrecruit.bean.StudentLocationInfo;
import com.sytador.jxnrecruit.bean.UserLogin;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.ui.activity.account.LoginActivity;
import com.sytador.jxnrecruit.ui.view.CustomDialog;
import com.sytador.jxnrecruit.util.AppUtils;
import com.sytador.jxnrecruit.util.CameraCanUseUtils;
import com.sytador.jxnrecruit.util.ImageUtils;
import com.sytador.jxnrecruit.util.PopupWindowUtil;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.data.bean.Login;
import com.sytador.sharelib.data.bean.Resource;
import com.sytador.sharelib.data.http.manager.HttpCallback;
import com.sytador.sharelib.data.http.model.BaseModel;
import com.sytador.sharelib.data.http.model.DataObjectModel;
import com.sytador.sharelib.data.http.model.LatitudeLontitude;
import com.sytador.sharelib.model.ImgWithHeightRatio;
import com.sytador.sharelib.util.FileUtil;
import com.sytador.sharelib.util.ImgCompressUtil;
import com.sytador.sharelib.util.LocationUtil;
import com.sytador.sharelib.util.NotificationUtils;
import com.sytador.sharelib.util.RomUtils;
import com.sytador.sharelib.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.liteav.trtcvideocalldemo.CallService;
import com.tencent.liteav.trtcvideocalldemo.model.ProfileManager;
import com.tencent.liteav.trtcvideocalldemo.model.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends WebBasicActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult matches only the first two, so
     * any other code falls to its default branch and clears the upload callback.
     */
    private static final int REQUEST_BIG_IMAGE_CAPTURE = 1;
    private static final int SELECT_LOCAL_PHOTO = 2;
    private static final int PHOTO_LICENSE_USER_PHOTO = 103;
    /**
     * Created anew by every showDialog call and dismissed in compressImage's onPostExecute.
     */
    CustomDialog dialog;

    /**
     * Set by selectCameraPhoto as the camera's output target and checked in onActivityResult;
     * saveImageFile2 later points it at the compressed result instead.
     */
    private File imgTempFile;
    private static final String TAG = "MainActivity";

    /**
     * Keys used for saved state; PAGE_VIEW is also the extra read from launch intents and from the
     * notification built in initLocation.
     */
    private static final String SHOW_URL = "show_url";
    private static final String PAGE_VIEW = "page_view";
    /**
     * Static, so the mode outlives activity recreation and is shared by every instance;
     * initWebView, loadUrl, onStart, onResume and timeOutJude all branch on it, and
     * onWebViewPageFinished moves mode 3 to 2 once the push page is requested.
     */
    private static int pageView = 1;//1：代表是忘记密码，2：代表的是四六级老口,3:推送消息,4:企业注册页面
    /**
     * Holds a URL only after isAppPageUrl accepted it; the flag below makes onWebViewPageFinished
     * load it once, after the auto-login page has finished.
     */
    private String pushUrl = "";//推送链接
    private boolean isRequestShowPushView = false;//是否请求需要推送页面

    /**
     * True from onCreate until the first onResume, so onStart sets up location only on the first
     * start and onResume skips the timeout check on the first resume.
     */
    private boolean isFirst = false;
    /**
     * 10 × 60 × 1000 = 600000 ms.
     */
    private static final long BackgroundIntervalVal = 10 * 60 * 1000; //后台切换时间大于10分钟重新初始化
    /**
     * Set to Long.MAX_VALUE while in the foreground (initWebView, onResume) so no check can trip;
     * onStop puts 600000 back so the next resume is measured against ten minutes.
     */
    private long backgroundIntervalReload = BackgroundIntervalVal;//判断是否大于10分钟,并且赋初始值

    private NotificationUtils mNotificationUtils;
    private PopupWindow photoPopupWindow;
    /**
     * Tells apart a popup dismissed by choosing gallery or camera (true) from one cancelled or
     * dismissed by touching outside (false); onDismiss clears the upload callback only in the
     * second case.
     */
    boolean isOnclick = false;
    private Notification notification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Marks the first start and stamps the baseline that timeOutJude subtracts from.
        isFirst = true;
        Constants.firstTime = System.currentTimeMillis();
        // A restored instance reloads the saved URL directly and does not parse the intent or log
        // in again.
        if (savedInstanceState != null) {
            initInstanceState(savedInstanceState);
        } else {
            initData(intent);
        }
    }

    @Override
    protected void onStop() {
        // Entering the background restores the ten-minute limit and restarts the clock, so elapsed
        // time counts from when the activity stopped.
        backgroundIntervalReload = BackgroundIntervalVal;
        Constants.firstTime = System.currentTimeMillis();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent, such as a tapped push link, goes through the same parsing and login
        // decision as a fresh launch.
        Constants.firstTime = System.currentTimeMillis();
        initData(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves showUrl, the last URL this class chose, not the page the user has since navigated
        // to.
        outState.putString(SHOW_URL,showUrl);
        outState.putInt(PAGE_VIEW,pageView);
        super.onSaveInstanceState(outState);
    }

    private void initInstanceState(Bundle savedInstanceState){
        // If the key is missing getInt returns 0, which matches none of the modes 1 to 4.
        pageView = savedInstanceState.getInt(PAGE_VIEW);
        showUrl = savedInstanceState.getString(SHOW_URL);
        loadUrl(showUrl);
    }
    
    private void initData(Intent intent){
        // A deep link with type=push and an accepted url gives mode 3; a push link whose url is
        // rejected falls back to mode 2 with a toast; any other link or no link uses the PAGE_VIEW
        // extra, defaulting to 1.
        Uri uri = intent.getData();
        if(uri != null){
            String pushtype = uri.getQueryParameter("type");
            if(pushtype != null && "push".equals(pushtype)){
                pageView = 3;
                String pushUrl = uri.getQueryParameter("url");
                if(!TextUtils.isEmpty(pushUrl) && isAppPageUrl(pushUrl)){
                    this.pushUrl = pushUrl;
                    isRequestShowPushView = true;
                } else {
                    pageView = 2;
                    ToastUtil.showLongToast(MainActivity.this,"推送消息不符合规则!");
                }
            } else {
                pageView = intent.getIntExtra(PAGE_VIEW, 1);
            }
        } else {
            pageView = intent.getIntExtra(PAGE_VIEW,1);
        }
        // Modes 1 and 4 are public pages and load without logging in; other modes log in first
        // only while Constants.isRequestRetryLogin is set, which loginOut sets and a successful
        // login clears.
        if(pageView == 1 || pageView == 4){
            initWebView();
        } else{
            if(Constants.isRequestRetryLogin){
                appLogin();
            } else {
                initWebView();
            }
        }
    }

    private boolean isAppPageUrl(String url){
        Uri target = Uri.parse(url);
        String host = target.getHost();
        String scheme = target.getScheme();
        // Relative or scheme-less strings parse with a null host or scheme and are rejected here.
        if(host == null || scheme == null){
            return false;
        }
        // If BASE_URL is null, String.valueOf yields "null", which parses with no host, so
        // equalsIgnoreCase(null) is false and that base never matches.
        String[] bases = {"https://jobs.example", String.valueOf(Constants.BASE_URL),
                PreferenceUtils.getPrefString(SharePreConstant.APP_BASE_URL, "")};
        for(String base : bases){
            if(TextUtils.isEmpty(base)){
                continue;
            }
            Uri baseUri = Uri.parse(base);
            if(host.equalsIgnoreCase(baseUri.getHost()) && scheme.equalsIgnoreCase(baseUri.getScheme())){
                return true;
            }
        }
        return false;
    }

    /***
     * 初始化WebView控件
     */
    private void initWebView(){
        String baseUrl = PreferenceUtils.getPrefString(SharePreConstant.APP_BASE_URL, ""); // 基础路径
        // Each branch sets showUrl for one mode; if pageView is none of 1 to 4, the previous
        // showUrl is loaded again.
        if(pageView == 1){
          showUrl = baseUrl + Constants.FORGET_PWD_URL;
        }

        if(pageView == 2){
            //无论是否登录均是autologin页面
            showUrl = getAutoLoginUrl();
        }
        if(pageView == 3){
            boolean isLogin = PreferenceUtils.getPrefBoolean(SharePreConstant.USER_IS_LOGIN, false);//登录
            // When logged in and the web view is already on a page of that host, the push URL is
            // shown directly; otherwise the auto-login page loads first and isRequestShowPushView
            // stays true, so onWebViewPageFinished follows with pushUrl.
            if(isLogin && webviewUser != null && !TextUtils.isEmpty(webviewUser.getUrl()) && webviewUser.getUrl().startsWith("https://jobs.example")){
                isRequestShowPushView = false;
                showUrl = pushUrl;
            }  else {
                 if(isLogin){
                     showUrl = getAutoLoginUrl();
                 } else{
                     loginOut();
                 }
            }
        }
        if(pageView == 4){
            showUrl = baseUrl + Constants.CompanyRegister_URL;
        }
        // Suspends the background timeout until the next onStop.
        backgroundIntervalReload = Long.MAX_VALUE;
        loadUrl(showUrl);
    }

    private void loadUrl(String url){
        // The bridge and download listener are attached again on each load; page script reaches
        // JsInterface under the name "AndroidJsInterface".
        webviewUser.addJavascriptInterface(new JsInterface(), "AndroidJsInterface");
        webviewUser.setDownloadListener(new WebViewDownLoadListener());
        webviewUser.loadUrl(url);  // 获取数据
        // Only mode 2 reports push and device data, so it runs on each load in that mode.
        if(pageView == 2) {
            huaweipush();
            mobileModelAdd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timeout check runs only in mode 2 and not on the first resume after onCreate, whose
        // clock was just stamped.
        if(pageView == 2 && !isFirst){
            timeOutJude();
        }
        isFirst = false;
        backgroundIntervalReload = Long.MAX_VALUE;
        // Coming back from the background sets isLocationRequest for the base class, so it can ask
        // for location again.
        if(isRunInBackground){
            isRunInBackground = false;
            isLocationRequest = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only on the first start in mode 2: the foreground-location notification is built before
        // location permission is requested with permissionType 1.
        if(pageView == 2 && isFirst){
            initLocation();
            permissionType = 1;
            requestPermission(false, locationPermissionString);
        }
    }

    public void timeOutJude(){
        //判断回到前台的时间，超时时需要重新登录
        Constants.secondTime = System.currentTimeMillis();
        // Example: stopped at t=0 and resumed at t=700000 ms gives 700000 > 600000, so the user
        // logs in again; resumed at t=300000, the clock is just restarted.
        if(Constants.secondTime - Constants.firstTime > backgroundIntervalReload) {
            //重新登录
            if(pageView != 1){
                appLogin();
            }
        } else {
            Constants.firstTime = System.currentTimeMillis();
        }
    }

    private void appLogin(){
        //显示程序等待dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageLoadingDialog.show();
            }
        });
        //清除webViewUser数据
        try {
            deleteDatabase("webview.db");
        } catch (Exception e){

        }
        try {
            deleteDatabase("webviewCache.db");
        } catch (Exception e){

        }

        try {
            webviewUser.clearHistory();
            webviewUser.clearCache(true);
            webviewUser.clearFormData();
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e){

        }
        Gson gson = new Gson();
        String jumpForm = PreferenceUtils.getPrefString(SharePreConstant.JumpForm, "");
        String jumpAccount = PreferenceUtils.getPrefString(SharePreConstant.JumpAccount,"");
        String jumpPwd = PreferenceUtils.getPrefString(SharePreConstant.JumpPassword,"");
        String jumpbaseUrl = PreferenceUtils.getPrefString(SharePreConstant.JumpBaseUrl,"");
        // With all four Jump* values stored, the switched account logs in against its own base URL
        // with type "3"; otherwise the stored account logs in against BOSS_URL with type "c".
        if(!TextUtils.isEmpty(jumpForm)&&!TextUtils.isEmpty(jumpAccount)&&!TextUtils.isEmpty(jumpPwd)&&!TextUtils.isEmpty(jumpbaseUrl)){
            String userLoginData = gson.toJson(new UserLogin(jumpAccount, jumpPwd, "3"));
            RequestManager.getInstance(jumpbaseUrl).loginJxn(userLoginData, new HttpCallback<DataObjectModel<Login>>() {
                @Override
                public void doOnSuccess(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    // This path treats state 1 as success and otherwise shows the server's getMeg
                    // text before logging out.
                    if(resource.data.getState() ==1 ) {
                        Login loginInfo = resource.data.getResult();
                        // A result with user id 0 or less counts as a failed login.
                        if (loginInfo != null && loginInfo.getUser_id() > 0) {
                            //更新登录状态，请求地址切换为当前请求的地址
                            Constants.isRequestRetryLogin = false;
                            PreferenceUtils.setPrefBoolean(SharePreConstant.USER_IS_LOGIN, true);
                            PreferenceUtils.setPrefInt(SharePreConstant.USER_ID, loginInfo.getUser_id()); // 用户名

                            //重新绑定推送别名
                            Constant.PUSH_ALIAS = AppUtils.getPushAlias(MainActivity.this);
                            XLog.i("PUSH_ALAIS:"+Constant.PUSH_ALIAS);
                            // The alias is bound only when push registration is on (default true),
                            // has succeeded and no alias is bound yet; otherwise the bound flag is
                            // reset and openPush is called.
                            if(PreferenceUtils.getPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, true) && Constant.pushRegisterSucccess && !Constant.isBindAlias){
                                HgsoftPush.bindAlias(Constant.PUSH_ALIAS);
                                Constant.isBindAlias = true;
                            } else {
                                Constant.isBindAlias = false;
                                openPush();
                            }
                            //web界面加载
                            initWebView();
                        } else {
                            ToastUtil.showToast(MainActivity.this, "登录失败，请稍后再试！");
                            loginOut();
                        }
                    } else {
                        ToastUtil.showToast(MainActivity.this, resource.data.getMeg());
                        loginOut();
                    }
                }
                @Override
                public void doOnError(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    ToastUtil.showToast(MainActivity.this, "登录失败，请稍后再试！");
                    //跳转到登录页面
                    loginOut();
                }

                @Override
                public void doOnFailure(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    ToastUtil.showToast(MainActivity.this, "登录失败，请稍后再试！");
                    //跳转到登录页面
                    loginOut();
                }
            });
        } else {
            //用户登录
            String userName = PreferenceUtils.getPrefString(SharePreConstant.USER_ACCOUNT, ""); // 用户名
            String userPwd = PreferenceUtils.getPrefString(SharePreConstant.USER_PWD, "");

            String userLoginData = gson.toJson(new UserLogin(userName, userPwd, "c"));
            RequestManager.getInstance( Constants.BOSS_URL).login(userLoginData, new HttpCallback<DataObjectModel<Login>>() {
                @Override
                public void doOnSuccess(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    // Unlike the switched-account path, success here is judged only by a returned
                    // user id above 0, with no state check.
                    Login loginInfo = resource.data.getResult();
                    if (loginInfo != null && loginInfo.getUser_id() > 0) {
                        //更新登录状态，请求地址切换为当前请求的地址
                        Constants.isRequestRetryLogin = false;
                        PreferenceUtils.setPrefBoolean(SharePreConstant.USER_IS_LOGIN, true);
                        PreferenceUtils.setPrefInt(SharePreConstant.USER_ID, loginInfo.getUser_id()); // 用户名

                        //重新绑定推送别名
                        Constant.PUSH_ALIAS = AppUtils.getPushAlias(MainActivity.this);
                        XLog.i("PUSH_ALAIS:"+Constant.PUSH_ALIAS);
                        if(PreferenceUtils.getPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, true) && Constant.pushRegisterSucccess && !Constant.isBindAlias){
                            HgsoftPush.bindAlias(Constant.PUSH_ALIAS);
                            Constant.isBindAlias = true;
                        } else {
                            Constant.isBindAlias = false;
                            openPush();
                        }
                        //web界面加载
                        initWebView();
                    } else {
                        ToastUtil.showToast(MainActivity.this, "登录失败!");
                        loginOut();
                    }
                }
                @Override
                public void doOnError(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    // Error and failure show the message carried in the resource before returning
                    // to the login screen.
                    ToastUtil.showToast(MainActivity.this, resource.message.getMessage());
                    //跳转到登录页面
                    loginOut();
                }

                @Override
                public void doOnFailure(Resource<DataObjectModel<Login>> resource) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pageLoadingDialog.dismiss();
                        }
                    });
                    ToastUtil.showToast(MainActivity.this, resource.message.getMessage());
                    //跳转到登录页面
                    loginOut();
                }
            });
        }
    }

    private void initLocation() {
        //创建后台定位使用的通知
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(this);
            Notification.Builder nb = mNotificationUtils.getAndroidChannelNotification("顶岗正在定位","正在后台定位");
            notification = nb.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            // Below O, tapping the notification opens this activity with PAGE_VIEW 3.
            Intent mClickIntent = new Intent(this, MainActivity.class);
            mClickIntent.putExtra(PAGE_VIEW, 3);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mClickIntent, 0);
            builder.setContentIntent(contentIntent).setContentTitle("顶岗正在定位")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText("正在后台定位")
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }
    }

    /****
     * 自动登陆老网址url
     * @return
     */
    private String getAutoLoginUrl(){
        // The user id comes from preferences, so with none stored the query ends in "?user_id=0".
        return Constants.BASE_URL + Constants.AUTO_LOGIN + "?user_id=" + PreferenceUtils.getPrefInt(SharePreConstant.USER_ID,0);
    }

    /****
     * 判断当前安装的是否是老的uni顶岗
     * 1代表安装
     * 0未安装
     * @return
     */
    private int judeJxnIsInstall(){
        // Returns 1 when the package in Constant.JXNRECRUIT_PackageName is installed, else 0.
        if(AppUtils.checkApkExist(MainActivity.this,Constant.JXNRECRUIT_PackageName)){
            return 1;
        } else {
            return 0;
        }
    }

    private void huaweipush() {
        //判断是不是华为EMUI机型
        if (RomUtils.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //获取参数
            int userId = PreferenceUtils.getPrefInt(SharePreConstant.USER_ID, 0);
            HuaweiPush huaweiPush = new HuaweiPush(userId, Constant.PUSH_ALIAS);
            Gson gson = new Gson();
            String huawei = gson.toJson(huaweiPush);
            RequestManager.getInstance(Constants.BOSS_URL).huaweiPush(huawei, new HttpCallback<BaseModel>() {
                @Override
                public void doOnSuccess(Resource<BaseModel> resource) {
                    Log.d(TAG, resource.message.getMessage());
                }

                @Override
                public void doOnError(Resource<BaseModel> resource) {
                    Log.d(TAG, resource.message.getMessage());
                }

                @Override
                public void doOnFailure(Resource<BaseModel> resource) {
                    Log.d(TAG, resource.message.getMessage());

                }
            });
        }
    }

    private void mobileModelAdd() {
        Gson gson = new Gson();
        // Sends a MobileModel carrying the stored user id; every outcome is only logged.
        int userId = PreferenceUtils.getPrefInt(SharePreConstant.USER_ID, 0);
        MobileModel mobileModel = new MobileModel();
        mobileModel.setUser_id(userId);
        String data = gson.toJson(mobileModel);
        RequestManager.getInstance(Constants.BOSS_URL).mobileModeAdd(data, new HttpCallback<BaseModel>() {
            @Override
            public void doOnSuccess(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnError(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnFailure(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());
            }
        });
    }

    @Override
    public void onWebViewPageFinished(String url) {
        super.onWebViewPageFinished(url);
        // One-shot: the flag is cleared before loading so the push page's own finish does not load
        // it again, and mode 2 is set so later resumes run the timeout check.
        if(isRequestShowPushView){
            isRequestShowPushView = false;
            pageView = 2;
            webviewUser.loadUrl(pushUrl);
        }
    }

    /**
     * Static guard against overlapping logins across instances; both login callbacks clear it.
     */
    private static boolean TIM_isLogining;

    private void TIM_login(@NonNull UserModel userModel) {
        // An empty user id is ignored.
        if (userModel == null || TextUtils.isEmpty(userModel.userId)) {
            return;
        }
        UserModel loginUser = ProfileManager.getInstance().getUserModel();
        boolean isLogin = ProfileManager.getInstance().isLogin();
        // Skips when a login is in flight or the same user id is already logged in.
        if (TIM_isLogining || (isLogin && loginUser != null && !TextUtils.isEmpty(loginUser.userId)
            && loginUser.userId.equals(userModel.userId))) {
            return;
        }
        // The previous user is logged out without waiting for its result before the new login
        // starts.
        ProfileManager.getInstance().logout(new ProfileManager.ActionCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int code, String desc) {
                }
        });
        TIM_isLogining = true;
        ProfileManager.getInstance().login(userModel.userId, userModel.userName, userModel.userAvatar, new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                TIM_isLogining = false;
                // On success the call service is reset for the new user.
                CallService.resetService(MainActivity.this);
            }

            @Override
            public void onFailed(int code, String desc) {
                TIM_isLogining = false;
            }
        });
    }


    /**
     * 获取后台定位的webview回调
     ***/

    @Override
    public void startLocation() {
        super.startLocation();
        // Uses the notification built in initLocation, with id 1, to keep location running in the
        // foreground.
        locationService.enableLocInForeground(1, notification);
    }

    /**
     * 定位开关上传服务器
     * @param locationstate
     */
    @Override
    public void updateLocationState(int locationstate) {
        super.updateLocationState(locationstate);
        Gson gson = new Gson();
        int userId = PreferenceUtils.getPrefInt(SharePreConstant.USER_ID, 0);
        // Sends the stored user id with the new switch state; every outcome is only logged.
        String data = gson.toJson(new LocationStatus(userId, locationstate));
        RequestManager.getInstance(Constants.BOSS_URL).locationStateAdd(data, new HttpCallback<BaseModel>() {
            @Override
            public void doOnSuccess(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnError(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnFailure(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());
            }
        });
    }

    /**
     * 成功过后保存定位数据
     * @param latitude
     * @param lontitude
     * @param address
     */
    @Override
    public void locationSuccessResultCallBack(final double latitude, final double lontitude, final String address) {
        super.locationSuccessResultCallBack(latitude, lontitude, address);
        Gson gson = new Gson();
        int userId = PreferenceUtils.getPrefInt(SharePreConstant.USER_ID, 0);
        // The callback's coordinates are converted by LocationUtil.bd09_To_Gps84 before upload;
        // the request takes longitude before latitude, both as strings.
        LatitudeLontitude gps84 = LocationUtil.bd09_To_Gps84(latitude, lontitude);
        String data = gson.toJson(new StudentLocationInfo(userId, String.valueOf(gps84.getLontitude()),
                String.valueOf(gps84.getLatitude()), address, "2.0"));
        RequestManager.getInstance(Constants.BOSS_URL).studentLocationAdd(data, new HttpCallback<BaseModel>() {
            @Override
            public void doOnSuccess(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnError(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());

            }

            @Override
            public void doOnFailure(Resource<BaseModel> resource) {
                Log.d(TAG, resource.message.getMessage());
            }
        });
    }

    /***
    * 退出登录
    * **/
    @Override
    public void loginOut() {
        super.loginOut();
        // Push is closed and the login flag, user id and all four Jump* values are cleared, so the
        // next appLogin uses the normal account.
        closePush();
        PreferenceUtils.setPrefBoolean(SharePreConstant.USER_IS_LOGIN, false);
        PreferenceUtils.setPrefInt(SharePreConstant.USER_ID, 0);
        //清除之前存储的切换用户的账号，密码，form包名
        PreferenceUtils.setPrefString(SharePreConstant.JumpForm, "");
        PreferenceUtils.setPrefString(SharePreConstant.JumpAccount, "");
        PreferenceUtils.setPrefString(SharePreConstant.JumpPassword, "");
        PreferenceUtils.setPrefString(SharePreConstant.JumpBaseUrl, "");
        // Set so the next mode 2 or 3 launch logs in before loading.
        Constants.isRequestRetryLogin = true;
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // This activity is finished and LoginActivity started before the stack is cleared of every
        // other activity except LoginActivity.
        finish();
        startActivity(intent);
        SYTADORApplicatiion mApp= (SYTADORApplicatiion) getApplication();
        ActivityStackManager manager=mApp.getActivityStackManager();
        manager.popAllActivityExceptLogin(LoginActivity.class);
    }

    /**
     * A /m/s/LoginJxn link logs in again, as a resume after a long stop does.
     */
    @Override
    public void loginJxn() {
        super.loginJxn();
        // appLogin prefers the switched account when all Jump* values are stored.
        appLogin();
    }

    /***
     * 打开微信小程序
     */
    @Override
    public void openJxnWeiXinSmall() {
        super.openJxnWeiXinSmall();
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // The app id is registered on every call; if isWXAppInstalled reports false, a toast is
        // shown and nothing is launched.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(MainActivity.this, "没有安装微信或版本过低！");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // Always requests the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 用系统浏览器打开当前网址
     */
    @Override
    public void openBrowser() {
        super.openBrowser();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //获取当前打开的网址
        String url = webviewUser.getUrl();
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A chooser starts only if some activity can handle the URL; otherwise a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.showToast(MainActivity.this, "没有匹配的浏览器");
        }
    }

    /**
     * 跳转到系统浏览器下载地址
     */
    @Override
    public void downloadJXN() {
        super.downloadJXN();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same chooser pattern as openBrowser, using the fixed Constants.DOWNLOAD_JXN address.
        String url = Constants.DOWNLOAD_JXN;
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.showToast(MainActivity.this, "没有匹配的浏览器");
        }
    }
    /**
     * 跳转到系统浏览器下载地址
     */
    @Override
    public void downloadTop() {
        // Same pattern as downloadJXN with a fixed address, but without calling super.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "https://portal.example/m/Home/downapp";
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.showToast(MainActivity.this, "没有匹配的浏览器");
        }
    }

    /**
     *  显示选择照片弹窗
     */
    @Override
    public void startSelectPhoto() {
        super.startSelectPhoto();
        showSelectPopupWindow();
    }


    /**
     *  回调方法，从第三方activity中返回本地照片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reset here so a later popup starts with no choice recorded.
        isOnclick = false;
        XLog.d("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTT");
        // Any result other than RESULT_OK clears the page's pending upload callback so its file
        // input is not left waiting.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BIG_IMAGE_CAPTURE: {

                    // The camera writes to imgTempFile through EXTRA_OUTPUT, so the result
                    // intent's data is not used here.
                    if (imgTempFile.exists()) {
                        saveImageFile(imgTempFile);
                    } else {
                        clearUploadCallBack();
                        ToastUtil.showToast(this, "没有获取到图片，请重新选择！");
                    }
                    break;
                }
                case SELECT_LOCAL_PHOTO: {
                    Uri selectedImage = intent.getData();
                    if(selectedImage == null){
                        clearUploadCallBack();
                        ToastUtil.showToast(this, "没有获取到图片，请重新选择！");
                    } else {
                        // The picked content URI is turned into a file path; a null path clears
                        // the callback.
                        String imgFile = getRealFilePath(selectedImage);
                        if (imgFile == null) {
                            clearUploadCallBack();
                            ToastUtil.showToast(this, "没有获取到图片，请重新选择！");
                        } else {
                            saveImageFile(new File(imgFile));
                        }
                    }
                    break;
                }
                default:
                    clearUploadCallBack();
                    break;
            }
        } else {
            clearUploadCallBack();
        }
    }

    /**
     * 压缩图片
     *
     * @param imgFilePath 图片文件路径
     */
    private void compressImage(final String imgFilePath) {
        // The progress dialog is shown on the main thread before the background work starts.
        showDialog("压缩图片中");
        AsyncTask<String, Void, File> task = new AsyncTask<String, Void, File>() {

            @Override
            protected File doInBackground(String... params) {
                //压缩图片
                ImgWithHeightRatio imgWithHeightRatio = ImgCompressUtil.GetImgWithHeightRatio_MinSize(params[0], 1920);
                return ImgCompressUtil.QualityCompress(ImageUtils.getImageThumbnail(params[0], imgWithHeightRatio.Width, imgWithHeightRatio.Heigth), 600);
            }

            @Override
            protected void onPostExecute(File result) {
                // onPostExecute runs on the main thread, so the dialog and the page callback are
                // handled there.
                dialog.dismiss();
                if (result == null) {
                    clearUploadCallBack();
                    ToastUtil.showToast(MainActivity.this, "获取图片失败，请重新再试");
                } else {
                    saveImageFile2(result);
                }
            }
        };
        task.execute(imgFilePath);
    }

    private void saveImageFile(File file){
        // Every captured or picked file goes through compression before reaching the page.
        compressImage(file.getAbsolutePath());
    }

    private void saveImageFile2(File result){
        try {
            // If the page has already cleared its callback there is nothing to deliver.
            if(mUploadMessage == null && mUploadCallbackAboveL == null){
                return;
            }
            imgTempFile = result;
            Uri uri = null;
            // From Android M a FileProvider URI is used; older versions look up or insert a
            // MediaStore URI for the file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(MainActivity.this,"com.sytador.jxnrecruit.fileProvider", imgTempFile);
            } else {
                uri = getImageContentUri(MainActivity.this,imgTempFile);
            }
            // The array callback is tried first; each callback is nulled after use so it fires
            // once.
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[] {uri});
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            } else {
                clearUploadCallBack();
            }
        } catch (Exception e){
            clearUploadCallBack();
        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks for a MediaStore row whose DATA column equals the file's path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no match, a row is inserted for an existing file; a missing file yields null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }



    /**
     * 显示选择头像提示框
     */
    private void showSelectPopupWindow() {
        isOnclick = false;
        // Without a pending upload callback there is nothing to deliver a photo to, so no popup is
        // shown.
        if(mUploadMessage == null && mUploadCallbackAboveL == null){
            return;
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_select_photo, null);
        photoPopupWindow = PopupWindowUtil.createPopupWindow(this, popView);
        Button btnPickPhoto = $(popView, R.id.btn_pick_photo);
        Button btnTakePhoto = $(popView, R.id.btn_take_photo);
        Button btnCancel = $(popView, R.id.btn_cancel);
        btnPickPhoto.setOnClickListener(onClickListener);
        btnTakePhoto.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPopupWindow.dismiss();
            }
        });
        //设置Popupwindow显示时背景变0.5半透明
        setBackgroundAlpha(0.5f);
        //设置Popupwindow收起时背景为1 不透明
        photoPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
                // Dismissing without choosing gallery or camera clears the upload callback.
                if(!isOnclick){
                    clearUploadCallBack();
                }
            }
        });
        // The popup is anchored to vvLineShow with Gravity.BOTTOM.
        PopupWindowUtil.showPopWindowByPosi(photoPopupWindow, vvLineShow, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置窗口背景不透明度
     *
     * @param f
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        // Only an exact 1 clears the dim flag; any other value dims the window behind.
        if (f == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Set before dismiss so onDismiss keeps the upload callback for the chosen source.
            isOnclick = true;
            photoPopupWindow.dismiss();
            switch (id) {
                case R.id.btn_pick_photo://从手机图库获取
                    selectLocalPhoto();
                    break;
                // The default branch is the take-photo button, since cancel has its own listener.
                default://从相机获取
                    //判断当前是否华为机型。且版本是6.0以下，只需要判断相机权限
                    if(RomUtils.isEmui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        if(CameraCanUseUtils.isCameraCanUse()){
                            selectCameraPhoto();
                        } else {
                            clearUploadCallBack();
                            showSettingDialog(MainActivity.this, Arrays.asList(cameraPermissionString));
                        }
                    } else {
                        selectCameraPhoto();
                    }
                    break;
            }
        }
    };

    /**
     * 打开拍照
     */
    private void selectCameraPhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The image folder under external storage is created if needed, and a fixed file name is
        // reused.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "boss" + File.separatorChar + "img";
        FileUtil.newFolder(filePath);
        imgTempFile = new File(filePath, "photo_temp.jpg");
        // The old file is deleted so the exists() check in onActivityResult reflects only a new
        // capture.
        if (imgTempFile.exists()) {
            imgTempFile.delete();
        }

        // From Lollipop the output is passed as a FileProvider URI; older versions get a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.sytador.jxnrecruit.fileProvider", imgTempFile));
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgTempFile));
        }
        startActivityForResult(takePictureIntent, REQUEST_BIG_IMAGE_CAPTURE);
    }


    /**
     * 打开本地图库
     */
    private void selectLocalPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, SELECT_LOCAL_PHOTO);
    }


    /**
     * 获取图片真实路径
     *
     * @param uri
     * @return
     */
    public String getRealFilePath(Uri uri) {
        // A null or file scheme returns the URI's path; a content URI returns the DATA column of
        // its first row; any other scheme, a missing column or an empty cursor returns null.
        String data = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    private void showDialog(String message) {
        dialog = new CustomDialog(this, message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and touches outside are ignored, so the dialog closes
                // only through dismiss().
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
    }


    /**
     * 通过id查找view
     *
     * @param id id
     * @return view
     */
    public <T extends View> T $(View v, int id) {
        // Unchecked cast: a view of another type throws ClassCastException where the result is
        // assigned.
        return (T) v.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                //清空页面的选择照片回调，避免h5页面退出后还能弹出选择照片界面
                clearUploadCallBack();

                String baseUrl = PreferenceUtils.getPrefString(SharePreConstant.APP_BASE_URL, ""); // 基础路径
                // The forgot-password page (exact URL) and the company-register page (URL contains
                // the path) leave through onBackPressed.
                if (showUrl.equalsIgnoreCase(baseUrl + Constants.FORGET_PWD_URL)) {
                    onBackPressed();
                } else if(showUrl.toLowerCase().contains(Constants.CompanyRegister_URL.toLowerCase())){
                    onBackPressed();
                } else {
                    if (webviewUser.canGoBack()) {
                        webviewUser.goBack();
                    } else {
                        // Two presses within 2000 ms send the user to the home screen. Example:
                        // with firstTime 0, a press at t=5000 shows the toast and stores 5000; a
                        // press at t=6500 gives 1500 ≤ 2000 and goes home.
                        long secondTime = System.currentTimeMillis();
                        if (secondTime - firstTime > 2000) {
                            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                                    .show();
                            firstTime = secondTime;
                        } else {
                            //按两次返回不退出程序，而是回到桌面
                            Intent home = new Intent(Intent.ACTION_MAIN);
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            home.addCategory(Intent.CATEGORY_HOME);
                            startActivity(home);
                        }
                    }
                }
                // The back key is always consumed here, so only other keys reach super.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 顶岗JSInterface类，用来与JS类交互
     */
    private class JsInterface {
        /**
         * 关闭app
         */
        @JavascriptInterface
        public void closeWindowForAndroid() {
            // Finishes this activity, pops all activities, then ends the process.
            finish();// 关闭app
            ActivityStackManager.getScreenManager().popAllActivityExceptOne(null);
            System.exit(0);
        }

        /**
         * 清除上传消息
         */
        @JavascriptInterface
        public void cleanUploadMessage() {
            clearUploadCallBack();
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void showSharedDialog(String title,String content,String url,String imageurl){
            XLog.d("title:"+title+",content:"+content+",url:"+url+",imageUrl:"+imageurl);
            // The share fields are inherited and read by startShare.
            TITLE = title;
            CONTENT = content;
            TARGET_URL = url;
            IMAGE_URL = imageurl;
            startShare(rlBaseMain, true);
        }

        /**
         * 腾讯云实时音视频登录
         */
        @JavascriptInterface
        public void TIMLogin(String userId, String userName, String userAvatar) {
            // Calls from page script pass straight to TIM_login, which ignores an empty id.
            UserModel userModel = new UserModel(userId, userName, userAvatar);
            TIM_login(userModel);
        }

        /**
         * 腾讯云实时音视频呼叫一个人
         */
        @JavascriptInterface
        public void TRTCVideoCallSomeone(String userId, String userName, String userAvatar) {
            // A call with an empty id or name is ignored; the avatar may be empty.
            if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)){
                return;
            }
            UserModel userModel = new UserModel(userId, userName, userAvatar);
            ArrayList<UserModel> list = new ArrayList<>();
            list.add(userModel);
            TRTCVideoCallActivity.startCallSomeone(MainActivity.this, list);
        }
    }

    private class WebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Each download is handed to whatever activity handles ACTION_VIEW for the URL, in a
            // new task.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Time of the last back press for the double-press check in onKeyDown; separate from
     * Constants.firstTime.
     */
    private long firstTime = 0;

}
