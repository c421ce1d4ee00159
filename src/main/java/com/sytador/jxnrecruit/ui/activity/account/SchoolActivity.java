/*
 * Takes a school code and looks it up on the server. When a school matches, it stores that
 * school's base, boss and logo URLs in preferences and in Constants, then reopens the login
 * screen. checkSchool sends the request, and its callback either toasts a not-found or error text
 * or hands the first match to saveSchool. The loading dialog is dismissed on all three callback
 * paths.
 */
package com.sytador.jxnrecruit.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sytador.jxnrecruit.R;
import com.sytador.jxnrecruit.app.RequestManager;
import com.sytador.jxnrecruit.constant.Constants;
import com.sytador.jxnrecruit.constant.SharePreConstant;
import com.sytador.jxnrecruit.ui.activity.BasicActivity;
import com.sytador.jxnrecruit.ui.view.PageLoadingDialog;
import com.sytador.jxnrecruit.util.PreferenceUtils;
import com.sytador.sharelib.constant.UrlConstant;
import com.sytador.sharelib.data.bean.Resource;
import com.sytador.sharelib.data.bean.SchoolCode;
import com.sytador.sharelib.data.http.manager.HttpCallback;
import com.sytador.sharelib.data.http.model.DataList;
import com.sytador.sharelib.util.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * 选择学校：输入学校代码，查询到学校后保存其地址并返回登录页
 */
public class SchoolActivity extends BasicActivity {

    // 学校查询地址（测试时可指向本机服务）
    public static String SCHOOL_URL = UrlConstant.BOSS_UPDATE_SCHOOL_URL;

    private EditText etSchoolCode;
    /**
     * Made once in onCreate and reused; its guarded show and dismiss make repeated calls harmless.
     */
    private PageLoadingDialog pageLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        pageLoadingDialog = new PageLoadingDialog(this);
        etSchoolCode = findViewById(R.id.et_school_code);
        Button btnSchoolOk = findViewById(R.id.btn_school_ok);
        btnSchoolOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSchool();
            }
        });
    }

    private void checkSchool() {
        // After trim, input of only spaces counts as empty and is rejected.
        String code = etSchoolCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入学校代码！");
            return;
        }
        pageLoadingDialog.show();
        // A single-key JSON object, e.g. input 10001 becomes {"code":"10001"}.
        String json = new Gson().toJson(Collections.singletonMap("code", code));
        // SCHOOL_URL is read at each call, so reassigning the public static field redirects later
        // lookups.
        RequestManager.getInstance(SCHOOL_URL).checkSchool(json, new HttpCallback<DataList<SchoolCode>>() {
            @Override
            public void doOnSuccess(Resource<DataList<SchoolCode>> resource) {
                pageLoadingDialog.dismiss();
                // A null reply body and a null or empty list both mean not found; extra matches
                // are ignored.
                List<SchoolCode> schools = resource.data == null ? null : resource.data.getResult();
                if (schools == null || schools.isEmpty()) {
                    ToastUtil.showToast(SchoolActivity.this, "未找到该学校！");
                    return;
                }
                saveSchool(schools.get(0));
            }

            @Override
            public void doOnError(Resource<DataList<SchoolCode>> resource) {
                pageLoadingDialog.dismiss();
                // Here the text is the status line built by HttpCallback, e.g. HTTP 500 Internal
                // Server Error.
                ToastUtil.showToast(SchoolActivity.this, resource.message.getMessage());
            }

            @Override
            public void doOnFailure(Resource<DataList<SchoolCode>> resource) {
                pageLoadingDialog.dismiss();
                // Here it is the exception's message, or its toString() when the message is null.
                ToastUtil.showToast(SchoolActivity.this, resource.message.getMessage());
            }
        });
    }

    // 保存学校地址
    private void saveSchool(SchoolCode school) {
        // Each setter commits synchronously, so the URLs and the flag are stored before the login
        // screen starts.
        PreferenceUtils.setPrefString(SharePreConstant.APP_BASE_URL, school.getBase_url());
        PreferenceUtils.setPrefString(SharePreConstant.APP_BOSS_URL, school.getBoss_url());
        PreferenceUtils.setPrefString(SharePreConstant.APP_LOGO_URL, school.getLogo_url());
        PreferenceUtils.setPrefBoolean(SharePreConstant.IS_SELECT_SCHOOL, true);
        Constants.BASE_URL = school.getBase_url();
        Constants.BOSS_URL = school.getBoss_url();
        Constants.LOGO_URL = school.getLogo_url();
        backToLogin();
    }

    private void backToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        backToLogin();
    }
}
