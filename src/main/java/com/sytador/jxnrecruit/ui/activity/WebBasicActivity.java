/*
 * Shows web pages in a WebView inside a pull-to-refresh layout, swaps to an error panel when a
 * load fails while offline, routes certain URLs to overridable hooks, and passes location fixes
 * from the application's location service to subclasses. onCreate binds the views and installs the
 * WebView and Chrome clients; onStart registers the location listener and starts the service with
 * a 2-second scan span, which the listener widens to 30 seconds after its second callback.
 * permissionType records which request (1 location, 2 camera) is pending, so permissionSuccess and
 * permissionFailure know what to resume or cancel. The empty public hooks are where subclasses add
 * login, download, photo selection and location-state handling.
 */
package com.sytador.jxnrecruit.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.elvishew.xlog.XLog;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.ui.view.PageLoadingDialog;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.service.LocationService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class WebBasicActivity extends BasicActivity {
    @BindView(R.id.rl_base_main)
    protected RelativeLayout rlBaseMain;
    @BindView(R.id.webview_user)
    protected WebView webviewUser;
    @BindView(R.id.pb_web_view_load)
    protected ContentLoadingProgressBar pbWebViewLoad;
    @BindView(R.id.refresh_web_view)
    protected SmartRefreshLayout refreshWebView;
    @BindView(R.id.rl_web_view)
    protected RelativeLayout rlWebView;
    @BindView(R.id.rl_error)
    protected RelativeLayout rlError;
    @BindView(R.id.btn_refresh)
    protected Button btnRefresh;
    @BindView(R.id.vv_line_show)
    protected View vvLineShow;

    //页面加载框
    protected PageLoadingDialog pageLoadingDialog;
    /**
     * Last URL reported by onPageStarted; pull-to-refresh and the retry button both reload it, so
     * before any page has started they load the empty string.
     */
    protected String showUrl = "";
    /**
     * Pending callback from openFileChooser; while it is non-null, further openFileChooser calls
     * are ignored until clearUploadCallBack answers it.
     */
    protected ValueCallback<Uri> mUploadMessage;/*选择图片*/
    /**
     * Pending callback from onShowFileChooser; it must be answered exactly once, by
     * onActivityResultAboveL or clearUploadCallBack, so the page's file input isn't left waiting.
     */
    protected ValueCallback<Uri[]> mUploadCallbackAboveL;/*选择图片*/



    //定位
    private int locationTime = 0;
    /**
     * Refreshed on every getIsConnected call.
     */
    private NetworkInfo updateActiveNetwork;
    private ConnectivityManager updateCm;
    protected LocationService locationService;/*定位服务*/
    /**
     * Chosen in onStart from the "from" extra; it stays null when the extra is neither 0 nor 1,
     * and then onStart does not restart the service.
     */
    private LocationClientOption option = null;
    /**
     * Set just before each requestPermission call so the permission result callbacks can branch on
     * it.
     */
    protected int permissionType = 1;//1:定位权限 2:相机权限
    /**
     * Set on every onResume so the next successful fix is reported even when its address matches
     * the previous one.
     */
    boolean isLocationRequest = false;



    /*****
     *
     * 定位结果回调，重写onReceiveLocation方法
     *
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // Ignores the first fix, then reports successes through getLocationResult and failures
        // through updateLocationState. On a failure it stops the service and asks again for
        // location permission.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //更多结果信息获取说明，请参照类参考中BDLocation类中的说明
            locationTime++;
            // The counter is never reset, so only the first two callbacks in the activity's life
            // are treated specially: the first is dropped.
            if (locationTime < 2) {
                return;
            }
            // On the second callback the service restarts with a 30000 ms span, so after the fast
            // 2000 ms start-up fixes, updates arrive every 30 seconds.
            if (locationTime == 2) {
                locationService.stop();
                option.setScanSpan(30000);
                locationService.setLocationOption(option);
                locationService.restart();
            }
            // 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            if (location != null) {
                int code = location.getLocType();
                if (code == BDLocation.TypeServerError) {

                    return;
                }
            } else {
                // A null result is dropped without reporting any failure.
                return;
            }

            // GPS, network and offline fixes are handled alike; getLocationResult decides whether
            // subclasses hear about them.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                XLog.d("gps定位成功");
                getLocationResult(location);
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                XLog.d("网络定位成功");
                getLocationResult(location);
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                XLog.d("离线定位成功");
                getLocationResult(location);
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                XLog.d("服务端网络定位失败,授权失败");
                locationFailResult(1);
                locationService.stop();
                permissionType = 1;
                requestPermission(false, locationPermissionString);
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                // Network failures report state 2, while the other failures report 1.
                XLog.d("网络不通导致定位失败");
                locationFailResult(2);
                locationService.stop();
                permissionType = 1;
                requestPermission(false, locationPermissionString);
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                XLog.d("无法获取有效定位依据导致定位失败");
                locationFailResult(1);
                locationService.stop();
                permissionType = 1;
                requestPermission(false, locationPermissionString);
            }
        }
    };
    /**
     * Address from the previous fix, compared in getLocationResult to suppress repeat reports.
     */
    private String LocationAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_basic);
        // Must run before initBasicWebView, which dereferences the bound view fields.
        ButterKnife.bind(this);
        // Created before the WebView clients exist, because onPageStarted shows it.
        pageLoadingDialog = new PageLoadingDialog(this);
        initBasicWebView();

    }

    private void initBasicWebView() {
        // Kept for getIsConnected, which onPageError uses to decide whether to show the error
        // panel.
        updateCm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        webviewUser.setDrawingCacheEnabled(false);
        webviewUser.setHorizontalScrollBarEnabled(false);
        webviewUser.setVerticalScrollBarEnabled(false);
        setWebSetting(webviewUser.getSettings());
        webviewUser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Every new load restores the web panel and hides the error panel, so a retry
                // after an offline error brings the page back.
                pbWebViewLoad.setVisibility(View.VISIBLE);
                rlWebView.setVisibility(View.VISIBLE);
                rlError.setVisibility(View.GONE);
                showUrl = url;
                XLog.d("URL" + ":" + url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageLoadingDialog.show();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                pbWebViewLoad.setVisibility(View.INVISIBLE);
                refreshWebView.finishRefresh();
                onWebViewPageFinished(url);
                String path = Uri.parse(url).getPath();
                String lowerPath = path == null ? "" : path.toLowerCase();
                if (lowerPath.equals("/home/inaudit") || lowerPath.equals("/index/index") || lowerPath.equals("/index/") || lowerPath.equals("/index")
                        || lowerPath.equals("/chat/index") || lowerPath.equals("/chat/") || lowerPath.equals("/chat") || lowerPath.equals("/job/index") || lowerPath.equals("/job/") || lowerPath.equals("/job")
                        || lowerPath.equals("/staff/index") || lowerPath.equals("/staff/") || lowerPath.equals("/staff") || lowerPath.equals("/me/index") || lowerPath.equals("/me/") || lowerPath.equals("/me")) {
                    // Clearing history on these top-level pages stops the back stack from
                    // returning to pages opened before them.
                    webviewUser.clearHistory();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageLoadingDialog.dismiss();
                    }
                });
            }

            // All three error callbacks go to onPageError, which hides the loading indicators and
            // shows the error panel only when offline.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                onPageError();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                onPageError();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                onPageError();
            }

            // Cancelling stops the load; the dialog is dismissed here so it doesn't stay up after
            // the cancelled load.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // 证书校验失败时取消加载
                handler.cancel();
                pageLoadingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                XLog.d("urlloading2:" + url);
                if (url.contains("ClearCache")) {
                    clearCacheFolder();
                    return false;
                } else if (url.toLowerCase().contains("/login?".toLowerCase()) || url.toLowerCase().endsWith("/login") || url.toLowerCase().contains(
                        "/login/logout".toLowerCase())) {
                    loginOut();
                    return true;
                } else if (url.toLowerCase().contains("Home/LoingOut".toLowerCase())) {
                    loginOut();
                    return true;
                } else if (url.toLowerCase().contains("/m/s/LoginJxn".toLowerCase())) {
                    loginJxn();
                    return true;
                } else if (url.toLowerCase().contains("/m/s/Home/Jxn".toLowerCase())) {
                    openJxnWeiXinSmall();
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().contains("mobile.recruit.example/app")) {
                    downloadJXN();
                    return true;
                } else if (url.toLowerCase().contains("all.recruit.example/m/home/downapp")) {
                    downloadTop();
                    return true;
                } else if (url.contains("AppAndroid") || url.contains("downapp")) {
                    openBrowser();
                    return true;
                } else if (url.toLowerCase().contains(".apk") || url.toLowerCase().contains(".zip") || url.toLowerCase().contains(".rar") ||
                        url.toLowerCase().contains(".doc") || url.toLowerCase().contains(".ppt") || url.toLowerCase().contains(".xls") ||
                        url.toLowerCase().contains(".txt") || url.toLowerCase().contains(".mp3") || url.toLowerCase().contains(".mp4")) {
                    // The extension may appear anywhere in the URL: "file.docx" matches ".doc",
                    // and so does a query such as "?f=a.txt".
                    openBrowser(url);
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }
        });
        webviewUser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Drives the progress bar from 0 to 100; onPageFinished hides it.
                pbWebViewLoad.setProgress(newProgress);
            }

            // Has no @Override because it isn't part of the public WebChromeClient API; WebView
            // versions that call it by name reach this path, newer ones use onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    return;
                }
                mUploadMessage = uploadMsg;
                permissionType = 2;
                requestPermission(true, cameraPermissionString);
            }

            @SuppressLint("NewApi")//核实webview相关接口并适配版本，以启动系统相机
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // With a request already pending, that request is answered with null and false is
                // returned, so the WebView doesn't hold this new callback and the user must pick
                // again.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                    return false;
                }
                mUploadCallbackAboveL = filePathCallback;
                permissionType = 2;
                requestPermission(true, cameraPermissionString);
                // True tells the WebView the callback will be answered later, after the camera
                // permission result.
                return true;
            }

        });
        //添加刷新监听
        refreshWebView.setRefreshHeader(new ClassicsHeader(this));
        refreshWebView.setRefreshFooter(new ClassicsFooter(this));
        refreshWebView.setEnableRefresh(true);
        // A footer is set but load-more is disabled, so only the pull-down gesture reloads.
        refreshWebView.setEnableLoadMore(false);
        refreshWebView.setEnableOverScrollBounce(true);
        refreshWebView.setOnRefreshListener(refreshlayout -> {
            webviewUser.loadUrl(showUrl);//刷新，加载当前页面
        });
        btnRefresh.setOnClickListener(view -> {
            webviewUser.loadUrl(showUrl);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((SYTADORApplicatiion) getApplication()).locationService;
        //获取locationservice实例
        //注册监听
        locationService.registerListener(mListener);
        // An absent extra counts as 0 and uses the default option; 1 uses the service's current
        // option. Both start with a 2000 ms span.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            option = locationService.getDefaultLocationClientOption();
            option.setScanSpan(2000);
        } else if (type == 1) {
            option = locationService.getOption();
            option.setScanSpan(2000);
        }
        // Restarting applies the new option; without it the span change would not take effect.
        if (null != option) {
            locationService.setLocationOption(option);
            locationService.restart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLocationRequest = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // locationService is assigned only in onStart, so this guards a destroy that happens
        // before start.
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onDestroy();
    }

    /**
     * Called after the progress bar is hidden and before the history check.
     */
    public void onWebViewPageFinished(String url) {

    }

    public void loginOut() {

    }

    public void openJxnWeiXinSmall() {

    }

    public void loginJxn() {

    }

    /**
     * Receives 1 for a failure or denied permission, 2 for a network failure and 3 for a success
     * through the default locationSuccessResultCallBack.
     */
    public void updateLocationState(int state) {

    }

    public void downloadTop() {

    }

    public void downloadJXN() {

    }

    /**
     * Loading indicators always stop, but the error panel appears only when offline; an HTTP error
     * while online leaves the page visible.
     */
    public void onPageError() {
        pageLoadingDialog.dismiss();
        pbWebViewLoad.setVisibility(View.INVISIBLE);
        refreshWebView.finishRefresh();
        if (!getIsConnected()) {//未联网
            rlWebView.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts a connecting network as connected.
     */
    public boolean getIsConnected() {
        updateActiveNetwork = updateCm.getActiveNetworkInfo();
        if (updateActiveNetwork != null && updateActiveNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void setWebSetting(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);// 设置允许执行JavaScript
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //缓存相关设置
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // TEXT_AUTOSIZING is only available from KitKat, so earlier versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Reports a fix when its address changed or a resume requested one. Example: previous "A", new
     * "A", no resume, so nothing is reported; after onResume the same "A" is reported once. The
     * address is stored in either case.
     */
    private void getLocationResult(BDLocation location) {
        double latitude = location.getLatitude();    //获取纬度信息
        double lontitude = location.getLongitude();    //获取经度信息
        String AddrStr = location.getAddrStr();
        if (!TextUtils.equals(LocationAddress, AddrStr) || isLocationRequest) {
            isLocationRequest = false;
            locationSuccessResult(latitude, lontitude, AddrStr);
        }
        LocationAddress = AddrStr;
    }

    /**
     * Posts to the UI thread so the subclass callback can touch views.
     */
    private void locationSuccessResult(double latitude, double lontitude, String AddrStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                locationSuccessResultCallBack(latitude, lontitude, AddrStr);
            }
        });
    }

    private void locationFailResult(int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLocationState(state);
            }
        });
    }

    /**
     * Constant.locationRestart is a shared static flag; when set, the service restarts once and
     * the flag is cleared before starting.
     */
    @Override
    public void permissionSuccess() {
        super.permissionSuccess();
        if (permissionType == 1) {
            //定位权限申请通过
            if (Constant.locationRestart) {
                Constant.locationRestart = false;
                locationService.restart();
            }
            startLocation();
        } else {
            startSelectPhoto();
        }
    }

    /**
     * A location denial still starts the service and reports state 1; a camera denial answers the
     * pending upload callback with null.
     */
    @Override
    public void permissionFailure(String[] perms) {
        super.permissionFailure(perms);
        if (permissionType == 1) {
            //定位权限申请被拒绝
            Constant.locationRestart = false;
            startLocation();
            updateLocationState(1);
        } else {
            clearUploadCallBack();
        }
    }

    public void startLocation() {
        locationService.start();
    }

    public void startSelectPhoto() {

    }

    /**
     * Default success handling only reports state 3; subclasses that override it must report it
     * themselves.
     */
    public void locationSuccessResultCallBack(double latitude, double lontitude, String address) {
        updateLocationState(3);
    }

    /**
     * 清除WebView缓存
     */
    protected void clearCacheFolder() {
        // The LOAD_NO_CACHE mode stays on this WebView afterwards, since setWebSetting runs only
        // at start-up.
        webviewUser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");
        webviewUser.clearCache(true);
        webviewUser.clearFormData();
        getCacheDir().delete();
    }

    /**
     * Picks the callback by API level: single-Uri below Lollipop, array from Lollipop on.
     * Answering null tells the page nothing was chosen.
     */
    public void clearUploadCallBack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        } else {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
        }
    }

    /**
     * Builds the result from ClipData for multiple picks, e.g. 3 items give 3 Uris; a cancel or a
     * null intent gives null. The callback is always cleared so the next chooser can start.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // When a single data string is present it replaces any ClipData results.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }
}
