/*
 * Base activity that other screens extend for a shared frame, runtime permission requests, push
 * toggling, keyboard dismissal and sharing. Each instance is pushed on the application's activity
 * stack in onCreate and popped in onDestroy. setContentView places the subclass layout inside a
 * common frame whose app bar starts hidden. requestPermission reports through the
 * permissionSuccess and permissionFailure hooks, which subclasses override; when asked, it also
 * offers the app settings page, and onActivityResult re-checks on return. Sharing creates its
 * ShareUtil on first use and passes this activity as the callback, which builds the shared web
 * page.
 */
package com.sytador.jxnrecruit.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.hgsoft.pushcore.HgsoftPush;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.bilibili.socialize.share.view.CustomPopup;
import com.elvishew.xlog.XLog;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.SYTADORApplicatiion;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.impl.RuntimeRationale;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.util.ShareUtil;
import com.sytador.sharelib.util.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;
import java.util.Locale;

/**
 * activity基类
 */
public class BasicActivity extends AppCompatActivity implements ShareUtil.Callback {
    /**
     * Request code for the app settings page; onActivityResult only re-checks permissions when it
     * sees this value.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Set to this activity in onCreate; the permission and toast helpers read it, so they need
     * onCreate to have run.
     */
    private Context mContext;
    /**
     * Permissions that were still denied when the settings page was opened; onActivityResult
     * checks them again on return.
     */
    private String[] settingPermissions;

    /**
     * Set true in onStop; while true, requestPermission returns at once without asking or calling
     * either hook.
     */
    protected boolean isRunInBackground;
    protected FrameLayout contentContainer;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected TextView view_title;
    protected ShareUtil mShare;

    /**
     * Ready-made permission groups that subclasses can pass to requestPermission.
     */
    protected String[] allPermissionString = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};
    protected String[] cameraPermissionString = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    protected String[] locationPermissionString = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers this activity with the application's stack manager; onDestroy removes it
        // again.
        SYTADORApplicatiion.getActivityStackManager().pushActivity(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        isRunInBackground = true;
    }

    //设置布局
    @SuppressLint("InflateParams")
    @Override
    public void setContentView(int layoutResID) {
        // Every screen that sets its layout through this method is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        // The shared frame is inflated with no parent, and the subclass layout is added into its
        // content_basic container.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_basic, null, false);
        contentContainer = rootView.findViewById(R.id.content_basic);
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentContainer.addView(view);
        // Calls the two-argument super version with match-parent params, so the overridden
        // single-argument method is not entered again.
        super.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //初始化标题栏
        initBarLayout(rootView);
    }

    /**
     * Runs after the root view is attached, so findViewById can resolve the frame's bar views. The
     * bar, toolbar and title all start hidden, and subclasses show them when needed.
     */
    private void initBarLayout(View rootView) {
        appBarLayout = findViewById(R.id.abl_layout);
        toolbar = findViewById(R.id.toolbar);
        view_title = findViewById(R.id.view_title);
        setSupportActionBar(toolbar);
        appBarLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        view_title.setVisibility(View.GONE);
    }

    /**
     * Below Android M permissions are granted at install, so success is reported directly. On M
     * and above, a denial calls permissionFailure with the full requested array. The settings
     * prompt receives only the denied list that the library passes in.
     */
    public void requestPermission(final boolean isNeedSetting, final String... permissions) {
        if (isRunInBackground) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).runtime().permission(permissions)
                    .rationale(new RuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionSuccess();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            permissionFailure(permissions);
                            //需要时弹出去设置的提示
                            if (isNeedSetting) {
                                showSettingDialog(mContext, data);
                            }
                        }
                    }).start();
        } else {
            permissionSuccess();
        }
    }


    //====================================申请权限配置=======================================
    public void showSettingDialog(Context mContext, final List<String> permissions) {
        // Converts permission identifiers into readable names, one per line, for the dialog
        // message.
        List<String> permissionNames = Permission.transformText(mContext, permissions);
        final String[] permissionArray = new String[permissions.size()];//待申请的权限数组
        permissions.toArray(permissionArray);//获取
        String permissionString = TextUtils.join("\n", permissionNames);
        String message = mContext.getString(R.string.message_permission_always_failed, permissionString);
        // Cancel reports failure for the denied permissions. Confirm opens the system settings
        // page for this app and waits for the result under REQUEST_CODE_SETTING.
        CustomPopup.getInstance(mContext, "", message, mContext.getString(R.string.cancel), mContext.getString(R.string.setting),
                new CustomPopup.IOnCancelListener() {
                    @Override
                    public void onCancel(CustomPopup customPopup) {
                        permissionFailure(permissionArray);
                    }
                },
                new CustomPopup.IOnSureListener() {
                    @Override
                    public void onSure(CustomPopup customPopup) {
                        // This opens the app's settings page; on return onActivityResult
                        // re-checks the denied permissions and reports success or failure.
                        settingPermissions = permissionArray;
                        AndPermission.with(BasicActivity.this).runtime().setting().start(REQUEST_CODE_SETTING);
                    }
                }
        ).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            setPermission(settingPermissions);
        }
    }

    public void setPermission(String[] permissons) {
        // True only when every listed permission is granted. If any one is missing, the whole
        // array is reported as failed.
        if (AndPermission.hasPermissions(mContext, permissons)) {
            //授权成功
            XLog.d("授权成功");
            permissionSuccess();
        } else {
            //授权失败
            permissionFailure(permissons);
        }
    }

    /**
     * Default hook does nothing; subclasses override it to continue once permissions are granted.
     */
    @SuppressWarnings("all")
    public void permissionSuccess() {
        //权限授予成功的回调，由子类重写
    }

    public void permissionFailure(String[] permissons) {
        // Default failure hook only shows a toast; subclasses may override it to react
        // differently.
        ToastUtil.showToast(mContext, "权限授予失败!");
    }

    //开启推送
    public void openPush() {
        //注册推送标识
        PreferenceUtils.setPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, true);
        //注册推送
        HgsoftPush.register();
    }

    //关闭推送
    public void closePush() {
        // Clears the shared push flags before the stored preference and the unregister call, so
        // other code reading them sees push as off.
        Constant.pushRegisterSucccess = false;
        Constant.isBindAlias = false;
        //注册标识
        PreferenceUtils.setPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, false);
        //注销推送
        HgsoftPush.unRegister();
    }
    //====================================申请权限配置=======================================

    public void openBrowser() {
    }

    //打开浏览器
    public void openBrowser(String url) {
        // Asks the system to open the URL in any app that handles ACTION_VIEW for it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        // If no app can handle the intent, startActivity throws; this is caught and a toast is
        // shown instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "没有匹配的浏览器");
        }
    }


    @Override
    protected void onDestroy() {
        // Resets and drops the share helper so it is not kept after the activity is destroyed.
        if (mShare != null) {
            mShare.reset();
            mShare = null;
        }
        SYTADORApplicatiion.getActivityStackManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * On each finger-down, hides the soft keyboard when the focused view is an EditText and the
     * touch falls outside it. The event is still passed on, so the touched view reacts as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View view = getCurrentFocus();
            //条件成立说明按在非EditText上
            if (isShouldHideKeyboard(view, ev)) {
                //隐藏软键盘
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断是否应该隐藏软键盘
     *
     * @param v     获得当前得到焦点的View
     * @param event Event事件
     * @return 是否隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        //判断当前得到焦点的控件是否为EditText,如果是则进行软键盘关闭，否则不用处理
        if (v != null && v instanceof EditText) {
            // Compares the touch point with the EditText's window rectangle. Example: a field at
            // (40,300) sized 200×50 covers x 40–240 and y 300–350. A touch at (100,320) is inside
            // and returns false; one at (100,400) returns true. The comparisons are strict, so a
            // touch exactly on an edge counts as outside.
            int[] leftTop = {0, 0};
            //获得当图得到焦点的View当前组件上下左右的坐标
            v.getLocationInWindow(leftTop);
            //获得EditText的左边位置
            int left = leftTop[0];
            //获得EditText的顶部位置
            int top = leftTop[1];
            //获得EditText的底部位置
            int bottom = top + v.getHeight();
            //获得EditText的右边位置
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // Nothing is hidden when no view has focus or the focused view is not an EditText.
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token 得到焦点View的Token
     */
    private void hideKeyboard(IBinder token) {
        //如果token存在
        if (token != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly. Any
            // exception is ignored, so the touch is never interrupted.
            try {
                //获得InputMethodManager
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //关闭软键盘
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
    }


    //ShareUtil工具=================================================================================
    public static String TITLE = "我的简历";
    /**
     * These static share fields belong to the class, not to one activity. getShareContent reads
     * them each time it builds a share, so a new value applies to every screen's next share.
     */
    public static String CONTENT = "我的简历";
    public static String TARGET_URL = "https://m.jobshare.example/share/resume?id=aa0580d754844ffab18011904d159cfb";
    public static String IMAGE_URL = "https://img.jobshare.example/144__201807211934068582.png";

    /**
     * The first call creates the helper. A null view opens the share dialog; otherwise a popup
     * window is anchored to the view, either full screen or sized to its content.
     */
    public void startShare(@Nullable View view, boolean fullScreen) {
        if (mShare == null) {
            mShare = ShareUtil.instance(this, this);
        }
        if (view == null) {
            mShare.showShareDialog();
        } else {
            if (fullScreen) {
                mShare.showShareFullScreenWindow(view);
            } else {
                mShare.showShareWarpWindow(view);
            }
        }
    }

    @Override
    public BaseShareParam getShareContent(final ShareUtil instance, final SocializeMedia socializeMedia) {
        // Every target gets a web page with the title, text, link and a thumbnail made from
        // IMAGE_URL.
        final BaseShareParam param = new ShareParamWebPage(TITLE, CONTENT, TARGET_URL);
        ((ShareParamWebPage) param).setThumb(generateImage());
        // For SINA the text is CONTENT passed through "%s", which leaves it unchanged. For GENERIC
        // and COPY the text becomes CONTENT, a space and TARGET_URL, so the link travels inside
        // the text itself.
        if (socializeMedia == SocializeMedia.SINA) {
            param.setContent(String.format(Locale.CHINA, "%s", CONTENT));
        } else if (socializeMedia == SocializeMedia.GENERIC || socializeMedia == SocializeMedia.COPY) {
            param.setContent(CONTENT + " " + TARGET_URL);
        }
        return param;
    }

    /**
     * No action is taken when the share window closes.
     */
    @Override
    public void onDismiss(final ShareUtil instance) {

    }

    /**
     * No action is taken when a share starts.
     */
    @Override
    public void onShareStart(final ShareUtil shareUtil) {

    }

    /**
     * Only codes 200 and 202 show a toast; any other code passes silently.
     */
    @Override
    public void onShareComplete(final ShareUtil instance, final int code) {
        // 200: 分享成功, 202: 分享失败
        if (code == 200) {
            Toast.makeText(this, R.string.bili_share_sdk_share_success, Toast.LENGTH_SHORT).show();
        } else if (code == 202) {
            Toast.makeText(this, R.string.bili_share_sdk_share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void toast(@StringRes int strId) {
    }

    /**
     * Builds a new thumbnail image from IMAGE_URL each time a share is prepared.
     */
    private ShareImage generateImage() {
        return new ShareImage(IMAGE_URL);
    }
}
