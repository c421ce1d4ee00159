/*
 * Runs the sign-in screen. When the launching intent carries all four jump extras, it stores them,
 * marks the user as logged in with blank credentials and goes straight to MainActivity on page 2.
 * Otherwise it prefills the account and logo from preferences and logs out the video-call profile.
 * A login click checks both fields, serializes them with Gson and posts them through
 * RequestManager to BOSS_URL. On a positive user id it saves the account, password and id, binds
 * or reopens push, and opens MainActivity on page 2. The loading dialog is shown before the
 * request and dismissed in every callback.
 */
package com.sytador.jxnrecruit.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.hgsoft.pushcore.HgsoftPush;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.RequestManager;
import com.sytador.jxnrecruit.bean.UserLogin;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.ui.activity.BasicActivity;
import com.sytador.jxnrecruit.ui.activity.MainActivity;
import com.sytador.jxnrecruit.ui.view.PageLoadingDialog;
import com.sytador.jxnrecruit.util.AppUtils;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.Constant;
import com.sytador.sharelib.data.bean.Login;
import com.sytador.sharelib.data.bean.Resource;
import com.sytador.sharelib.data.http.manager.HttpCallback;
import com.sytador.sharelib.data.http.model.DataObjectModel;
import com.sytador.sharelib.util.ToastUtil;
import com.google.gson.Gson;
import com.tencent.liteav.trtcvideocalldemo.CallService;
import com.tencent.liteav.trtcvideocalldemo.model.ProfileManager;

public class LoginActivity extends BasicActivity {

    @BindView(R.id.et_account)
    TextInputEditText account;
    @BindView(R.id.et_login_pwd)
    TextInputEditText password;
    @BindView(R.id.forgetPwd_btn)
    TextView forgetPwdBtn;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.change_school)
    TextView changeSchool;
    @BindView(R.id.btn_back_jxn)
    TextView btnBackJxn;

    private PageLoadingDialog pageLoadingDialog;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always shows it, because the current time minus 0 is far above 2000.
     */
    private long firstTime=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request can start, because both logining and all three callbacks of
        // appLogin use it.
        pageLoadingDialog = new PageLoadingDialog(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String JumpForm = intent.getStringExtra(SharePreConstant.JumpForm);
        String JumpAccount = intent.getStringExtra(SharePreConstant.JumpAccount);
        String JumpPassword = intent.getStringExtra(SharePreConstant.JumpPassword);
        String JumpBaseUrl = intent.getStringExtra(SharePreConstant.JumpBaseUrl);
        // All four extras must be non-empty. If any one is missing or empty, the normal login
        // screen is built instead.
        if (!TextUtils.isEmpty(JumpForm)&&!TextUtils.isEmpty(JumpAccount)&&!TextUtils.isEmpty(JumpPassword)&&!TextUtils.isEmpty(JumpBaseUrl)){//跳转时带有全部参数
            PreferenceUtils.setPrefString(SharePreConstant.JumpForm,JumpForm);//跳转来源
            PreferenceUtils.setPrefString(SharePreConstant.JumpAccount,JumpAccount);//跳转账号
            PreferenceUtils.setPrefString(SharePreConstant.JumpPassword,JumpPassword);//跳转密码
            PreferenceUtils.setPrefString(SharePreConstant.JumpBaseUrl,JumpBaseUrl);//跳转服务地址
            // The login flag is set to true, but the account and password are saved as empty
            // strings and the user id as 0, so later readers of these keys see no real user.
            PreferenceUtils.setPrefBoolean(SharePreConstant.USER_IS_LOGIN,true);//该假登录仅有登录标识
            PreferenceUtils.setPrefString(SharePreConstant.USER_ACCOUNT,"");
            PreferenceUtils.setPrefString(SharePreConstant.USER_PWD,"");
            PreferenceUtils.setPrefInt(SharePreConstant.USER_ID,0);
            Constants.isRequestRetryLogin=true;
            Intent intentMain = new Intent(LoginActivity.this, MainActivity.class);
            intentMain.putExtra("page_view", 2);
            startActivity(intentMain);
            finish();
            // Returning here skips initView and the profile logout, since the activity is already
            // finishing.
            return;
        }
        initView();
        // Runs every time the normal login screen opens. CallService is stopped only in onSuccess,
        // and an exception from stopService is swallowed. A failed logout is ignored.
        ProfileManager.getInstance().logout(new ProfileManager.ActionCallback() {
            @Override
            public void onSuccess() {
                try {
                    Intent callServiceIntent = new Intent(LoginActivity.this, CallService.class);
                    stopService(callServiceIntent);
                }catch (Exception e){}

            }

            @Override
            public void onFailed(int code, String des) {

            }
        });
    }

    private void initView() {
        // Prefills the last account saved by a successful login, or an empty string if there is
        // none.
        String userAccount = PreferenceUtils.getPrefString(SharePreConstant.USER_ACCOUNT, "");
        account.setText(userAccount);
        String logoUrl = PreferenceUtils.getPrefString(SharePreConstant.APP_LOGO_URL, "");
        // Only values starting with "http" are loaded, which covers https as well. Any other value
        // leaves the image set in the layout. Both the placeholder and the error image are
        // R.drawable.logo.
        if (logoUrl.startsWith("http")) {
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .priority(Priority.HIGH);

            //加载图片
            Glide.with(this).asBitmap()
                    .apply(requestOptions)
                    .load(logoUrl)
                    .into(imageView);
        }
    }

    /**
     * btn_Register has no bound field and is wired only to this handler.
     */
    @OnClick({R.id.forgetPwd_btn, R.id.login_btn, R.id.change_school, R.id.btn_back_jxn,R.id.btn_Register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgetPwd_btn:
                // Opens MainActivity on page 1 without finishing, so Back returns to this screen.
                Intent intentMission = new Intent(LoginActivity.this, MainActivity.class);
                intentMission.putExtra("page_view", 1);
                startActivity(intentMission);
                break;
            case R.id.login_btn:
               logining();
                break;
            case R.id.change_school:
                startActivity(new Intent(this, SchoolActivity.class));
                // Finishes after opening SchoolActivity, so this screen is not left behind it in
                // the task.
                finish();
                break;
            case R.id.btn_Register:
                try {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Opens MainActivity on page 4. Any exception from the launch is swallowed.
                    intent.putExtra("page_view", 4);
                    startActivity(intent);
                }catch (Exception e){

                }
                break;
            case R.id.btn_back_jxn:

                break;
            default:
                break;
        }
    }

    private void logining() {
        String userAccount = account.getText().toString().trim();
        String userPwd = password.getText().toString().trim();
        // Both values are trimmed, so whitespace-only input counts as empty. The account is
        // checked first, so at most one toast is shown per click.
        if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(userPwd)) {
            pageLoadingDialog.show();
            // The dialog is shown before the asynchronous call, and every callback of appLogin
            // dismisses it.
            String json = new Gson().toJson(new UserLogin(userAccount, userPwd, "c"));
            appLogin(json);
        } else {
            if (TextUtils.isEmpty(userAccount)) {
                ToastUtil.showToast(this, "请输入账号！");
            } else if (TextUtils.isEmpty(userPwd)) {
                ToastUtil.showToast(this, "请输入密码！");
            }
        }
    }


    private void appLogin(final String json) {
        RequestManager.getInstance(Constants.BOSS_URL).login(json, new HttpCallback<DataObjectModel<Login>>() {
            @Override
            public void doOnSuccess(Resource<DataObjectModel<Login>> resource) {
                pageLoadingDialog.dismiss();
                // The result can be null. Success requires both a non-null result and a user id
                // greater than 0, so an id of 0 reaches the busy-system toast.
                Login model = resource.data.getResult();
                if (model != null && model.getUser_id() > 0) {
                    // The account and password are read again from the fields when the response
                    // arrives, not taken from the JSON that was sent.
                    String userAccount = account.getText().toString().trim();
                    String userPwd = password.getText().toString().trim();
                    PreferenceUtils.setPrefBoolean(SharePreConstant.USER_IS_LOGIN, true);
                    PreferenceUtils.setPrefString(SharePreConstant.USER_ACCOUNT, userAccount);
                    PreferenceUtils.setPrefString(SharePreConstant.USER_PWD, userPwd);
                    PreferenceUtils.setPrefInt(SharePreConstant.USER_ID, model.getUser_id());
                    // The push alias is computed after login and logged before any binding is
                    // attempted.
                    Constant.PUSH_ALIAS=AppUtils.getPushAlias(LoginActivity.this);
                    XLog.i("PUSH_ALAIS:"+Constant.PUSH_ALIAS);
                    // The push preference defaults to true. The alias is bound only when push
                    // registration has succeeded and no alias is bound yet. In every other case
                    // the bound flag is reset to false and openPush is called.
                    if (PreferenceUtils.getPrefBoolean(SharePreConstant.IS_REGISTER_PUSH, true) && Constant.pushRegisterSucccess && !Constant.isBindAlias) {
                        HgsoftPush.bindAlias(Constant.PUSH_ALIAS);
                        Constant.isBindAlias = true;
                    } else {
                        Constant.isBindAlias=false;
                        openPush();
                    }
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("page_view", 2);
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    ToastUtil.showToast(LoginActivity.this, "系统繁忙，登录失败!");
                }
            }

            @Override
            public void doOnError(Resource<DataObjectModel<Login>> resource) {
                // Error and failure are handled alike: the dialog is dismissed and the server
                // message is shown.
                pageLoadingDialog.dismiss();
                ToastUtil.showToast(LoginActivity.this, resource.message.getMessage());
            }

            @Override
            public void doOnFailure(Resource<DataObjectModel<Login>> resource) {
                pageLoadingDialog.dismiss();
                ToastUtil.showToast(LoginActivity.this, resource.message.getMessage());
            }
        });
    }


    /**
     * 重写返回键的用法，保持再次按返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, with firstTime 0, a press at 10000 ms shows the toast and stores 10000.
            // A press at 11500 ms gives a gap of 1500, which falls through to the home screen. A
            // press at 13000 ms instead gives 3000, which shows the toast again.
            if (secondTime - firstTime > 2000) {
                // 判断两次按键时间差是否大于2秒钟，否则退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
            } else {
                // 两次按键小于2秒则退出并回到桌面
              /*将应用切换到后台运行*/
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
