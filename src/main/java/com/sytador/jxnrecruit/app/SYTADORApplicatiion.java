/*
 * Application entry that sets up process-wide state before activities run. onCreate stores the
 * server base URLs in preferences and reads them back into Constants. It then starts the location
 * service and the map SDK, fixes a client id, installs the crash handler, configures XLog and
 * registers for push. Static getters give other classes the application context and the activity
 * stack manager. Push setup runs only in the main process or its ":channel" process, found by
 * matching the current pid against the running processes.
 */
package com.sytador.jxnrecruit.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.com.hgsoft.pushcore.HgsoftPush;
import cn.com.hgsoft.pushcore.core.OnHgsoftPushRegisterListener;

import com.baidu.mapapi.SDKInitializer;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.util.AppUtils;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.service.LocationService;
import com.sytador.sharelib.util.RomUtils;
import com.sytador.sharelib.util.ShareUtil;
import com.sytador.sharelib.util.SystemTools;
import com.tencent.liteav.trtcvideocalldemo.CallService;

import java.io.File;

public class SYTADORApplicatiion extends Application {
    private static Context mContext;
    //编写一个类ActivityStackManager，用于管理Activity对象栈
    private static ActivityStackManager mActivityStackManager;
    public static com.tencent.liteav.trtcvideocalldemo.model.ITRTCVideoCall ITRTCVideoCall;
    public LocationService locationService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate loads classes that may sit
        // in secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        PreferenceUtils.setPrefBoolean(SharePreConstant.IS_SELECT_SCHOOL,true);
        // The URLs are written first so the reads just below return them. LOGO_URL is not written
        // here and falls back to "" if it was never saved.
        PreferenceUtils.setPrefString(SharePreConstant.APP_BOSS_URL,"https://boss.example/");
        PreferenceUtils.setPrefString(SharePreConstant.APP_BASE_URL,"https://base.example/");
        Constants.BOSS_URL = PreferenceUtils.getPrefString(SharePreConstant.APP_BOSS_URL,"");
        Constants.BASE_URL = PreferenceUtils.getPrefString(SharePreConstant.APP_BASE_URL,"");
        Constants.LOGO_URL = PreferenceUtils.getPrefString(SharePreConstant.APP_LOGO_URL,"");
        locationService = new LocationService(getApplicationContext());
        //获取百度地图sdk
        SDKInitializer.initialize(getApplicationContext());

        mActivityStackManager = ActivityStackManager.getScreenManager();
        //得到唯一标识
        Constant.UUIQUEID = PreferenceUtils.getPrefString(SharePreConstant.CLIENT_KEY, SystemTools.getUniqueUUID());
        Constant.PUSH_ALIAS = AppUtils.getPushAlias(mContext);
        PreferenceUtils.setPrefString(SharePreConstant.CLIENT_KEY, Constant.UUIQUEID);
        initCrashHandler();
        initLog();
        // Reset before pushRegister, because the push callback's third ROM branch applies only
        // while registerCount is below 3.
        Constant.registerCount = 0;
        pushRegister();
        ShareUtil.QQ_APPID = "YOUR_QQ_APPID";
        ShareUtil.WECHAT_APPID = "YOUR_WECHAT_APPID";
        ShareUtil.SINA_APPKEY = "YOUR_SINA_APPKEY";
        CallService.resetService(this);
    }



    public static ActivityStackManager getActivityStackManager() {
        return mActivityStackManager;
    }

    public static void setActivityStackManager(ActivityStackManager activityStackManager) {
        mActivityStackManager = activityStackManager;
    }

    /**
     * 返回应用程序的Context
     *
     * @return
     */
    public static Context getApplication() {
        return mContext;
    }


    /**
     * 初始化异常监听
     */
    private void initCrashHandler(){
        AppCrashHandler.getInstance().init(mContext);
        // Automatic exit is off, so the handler neither sleeps nor exits on its own; the listener
        // below calls exitApp instead.
        AppCrashHandler.getInstance().setAutomaticExit(false);
        AppCrashHandler.getInstance().setCanSaveLog(true);
        AppCrashHandler.getInstance().setCrashListener(new AppCrashHandler.CrashListener() {
            @Override
            public void onCrashAction(String crashInfo, final Throwable throwable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();

                // Ends the process right after the listener is notified, whether or not a log was
                // saved.
                AppCrashHandler.getInstance().exitApp(throwable);
            }
        });
    }

    /**
     * 初始化log日志
     */
    private void initLog(){
        // The level threshold is Integer.MAX_VALUE, which is above every ordinary log level.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(Integer.MAX_VALUE)        // 指定日志级别，低于该级别的日志将不会被打印
                .tag("GzFreewayEPay")                                     // 指定 TAG
                .build();

        // Log files go under external storage in interncompany/log, with one file per date from
        // DateFileNameGenerator and no backups.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "interncompany" +
                File.separatorChar  + "log";
        Printer androidPrinter = new AndroidPrinter();             // 通过 android.util.Log 打印日志的打印器
        Printer consolePrinter = new ConsolePrinter();               // 通过 System.out 打印日志到控制台的打印器

        Printer filePrinter = new FilePrinter                      // 打印日志到文件的打印器
                .Builder(path)    // 指定保存日志文件的路径
                .fileNameGenerator(new DateFileNameGenerator())         // 指定日志文件名生成器
                .backupStrategy(new NeverBackupStrategy())              // 指定日志文件备份策略
                .build();

        // Output goes to logcat through AndroidPrinter and to the dated files through FilePrinter.
        XLog.init(config, androidPrinter
                , filePrinter
        );              // 指定打印器集合
    }

    /**
     * 注册推送
     */
    public void pushRegister(){
        //关闭log
        HgsoftPush.setDebug(false);
        //在主进程初始化推送
        String packageName = getCurrentProcessName();
        // getCurrentProcessName returns null when no process matches, and equals(null) is false,
        // so push setup is then skipped.
        if (Constant.JXNRECRUIT_PackageName.equals(packageName) || (Constant.JXNRECRUIT_PackageName+":channel").equals(packageName)) {
            //初始化推送的接口
            HgsoftPush.init(this, new OnHgsoftPushRegisterListener() {
                @Override
                public boolean onRegisterPush(int type, String token) {
                    boolean flag;
                    //小米
                    if (RomUtils.isMiui()){
                        Constant.registerType = 101;
                        flag = type == Constant.registerType;
                    }else if(RomUtils.isFlyme()){   //魅族
                        Constant.registerType = 102;
                        flag = type == Constant.registerType;
                    }else if(RomUtils.isEmui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Constant.registerCount < 3){   //华为
                        Constant.registerType = 103;
                        flag = type == Constant.registerType;
                    }else{  //小米，华为，魅族除外
                        Constant.registerType = 104;
                        flag = type == Constant.registerType;
                    }
                    Log.i("push", "Register-> code: " + type + " name: " + token + " result: " + flag);
                    return flag;
                }
            });
            // Defaults to true, so push registers unless this preference was saved as false.
            boolean registerPush = PreferenceUtils.getPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, true);
            if(registerPush){
                HgsoftPush.register();
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }


    /*
     * 方法描述： 获取程序版本名
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when the name is null or empty, and also when getPackageInfo throws, because
        // versionName keeps its initial value.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0)
                return "";
        } catch (Exception e) {
            XLog.e(e);
        }
        return versionName;
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService
                (Context.ACTIVITY_SERVICE);
        // Finds this process's pid among the running app processes and returns its name, or null
        // if none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
