/*
 * Catches uncaught exceptions for the whole process, records device details and the stack trace,
 * and can end the process. init() must run first: it stores the context used to read package info,
 * creates the log folder, and installs this handler as the default while keeping the previous one.
 * On a crash, uncaughtException calls handleException. That method fills the shared info map,
 * writes the report through FileUtil when saving is on, and passes the report text to the
 * CrashListener. The canSaveLog flag chooses whether a log is written, and automaticExit chooses
 * whether the handler itself exits after a two-second pause.
 */
package com.sytador.jxnrecruit.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.sytador.sharelib.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppCrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static AppCrashHandler INSTANCE = new AppCrashHandler();
    private CrashListener crashListener;
    private boolean canSaveLog = true;
    private boolean automaticExit = true;

    //程序的Context对象
    private Context mContext;
    /**
     * setLogPath replaces this path and creates the folder for the new one.
     */
    private String logPath = "sdcard/android/data/com.sytador.jxnrecruit/Log/";
    //用来存储设备信息和异常信息
    private Map<String, String> info = new HashMap<String, String>();

    //用于格式化日期,作为日志文件名的一部分
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH-mm-ss");

    /** 保证只有一个CrashHandler实例 */
    private AppCrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static AppCrashHandler getInstance() {
        return INSTANCE;
    }

    /** 初始化
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // The default folder is created before the handler is installed.
        FileUtil.newFolder(logPath);
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 异常存储目录
     * @param path
     */
    public void setLogPath(String path) {
        logPath = path;
        FileUtil.newFolder(logPath);
    }
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and then the previous handler
        // gets it if one exists. Every other case, including a null throwable with no previous
        // handler, goes to the else branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }else {
            Log.i("test","uncaughtException");
            // The application class sets automaticExit to false, so no exit happens here and its
            // listener ends the process instead.
            if(automaticExit) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                exitApp(ex);
            }
        }
    }

    /**
     * System.exit(0) ends the process with status zero; the throwable argument is not used.
     */
    public void exitApp(Throwable ex) {
        //退出程序
        System.exit(0);
    }
    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        Log.i("test","handleException");
        if (ex == null) {
            return false;
        }
        // Device info is collected only when saving is on. With saving off, the listener's report
        // holds only the stack trace, unless an earlier call filled info.
        if(canSaveLog){
            //收集设备参数信息
            collectDeviceInfo(mContext);
            //保存日志文件
            saveCrashInfo2File(ex);
        }
        if(crashListener!=null){
            // The listener gets the report text rebuilt by crashToString, the same text that was
            // saved.
            crashListener.onCrashAction(crashToString(ex),ex);
        }
        return true;
    }

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is stored as the text "null". A NameNotFoundException skips
                // only the two version keys.
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                info.put("versionName", versionName);
                info.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reads every declared field of Build by reflection, keyed by field name such as MODEL.
        // For a static field the object passed to get is ignored.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                info.put(field.getName(), field.get("").toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存错误信息到日志中
     *
     * @param ex
     * @return null
     */
    private String saveCrashInfo2File(Throwable ex) {

        String result = crashToString(ex);
        long timestamp = System.currentTimeMillis();
        String time = format.format(new Date());
        // The name combines the formatted time with epoch milliseconds, so two crashes in the same
        // second still get different names. The name is written into the log text, while FileUtil
        // receives only the folder.
        String fileName = "crash-" + time + "-" + timestamp + ".log";
        Log.e("error",result);
        FileUtil.writeLog(logPath,"程序出现奔溃:"+fileName+"\n奔溃详细信息:\n"+result);

        // Always null; handleException ignores the result.
        return null;
    }

    private String crashToString(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only these nine keys are kept, and their order follows HashMap iteration, so it is
            // not fixed.
            if (key.equals("FINGERPRINT")||key.equals("BOARD")||key.equals("HOST")||key.equals("versionCode")||key.equals("versionName")
                    ||key.equals("MODEL")||key.equals("CPU_ABI")||key.equals("IS_DEBUGGABLE")||key.equals("SERIAL")){
                sb.append(key + "=" + value + "\r\n");
            }
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The trace of ex is followed by a separate trace for each cause down the chain, until
        // getCause returns null.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter into the StringWriter before its text is read.
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        Log.e("error",sb.toString());
        return sb.toString();
    }

    public boolean isCanSaveLog() {
        return canSaveLog;
    }

    public void setCanSaveLog(boolean canSaveLog) {
        this.canSaveLog = canSaveLog;
    }

    public boolean isAutomaticExit() {
        return automaticExit;
    }

    public void setAutomaticExit(boolean automaticExit) {
        this.automaticExit = automaticExit;
    }

    public CrashListener getCrashListener() {
        return crashListener;
    }

    public void setCrashListener(CrashListener crashListener) {
        this.crashListener = crashListener;
    }

    public interface CrashListener{
        void onCrashAction(String crashInfo, Throwable throwable);
    }
}
