/*
 * Wires LoginActivity's annotated fields and its click handler to views in its layout. The
 * constructor looks up each view by id through ButterKnife's Utils, which throws if the view is
 * missing or of the wrong type. It assigns each view to the target's field, and for clickable
 * views sets a debouncing listener that forwards to onViewClicked. Views with listeners are kept
 * here so that unbind can detach them. unbind clears the fields and listeners, and a second call
 * throws IllegalStateException.
 */
package com.sytador.jxnrecruit.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytador.jxnrecruit.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    private LoginActivity target;

    private View forgetPwdBtnView;
    private View loginBtnView;
    private View changeSchoolView;
    private View btnBackJxnView;
    /**
     * Only btnRegisterView lacks a matching field on the target. It is kept solely so its listener
     * can be removed.
     */
    private View btnRegisterView;
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so the whole activity hierarchy is searched by
        // id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // These three views get fields only and no click listener.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", TextInputEditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'password'", TextInputEditText.class);
        View view;
        // The description string names both the field and the method, so the error thrown for a
        // missing view says what needed it.
        view = Utils.findRequiredView(source, R.id.forgetPwd_btn, "field 'forgetPwdBtn' and method 'onViewClicked'");
        target.forgetPwdBtn = Utils.castView(view, R.id.forgetPwd_btn, "field 'forgetPwdBtn'", TextView.class);
        forgetPwdBtnView = view;
        // Each listener passes the clicked view on to onViewClicked, which switches on its id. The
        // debouncing wrapper keeps a rapid double tap from being handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked( p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_school, "field 'changeSchool' and method 'onViewClicked'");
        target.changeSchool = Utils.castView(view, R.id.change_school, "field 'changeSchool'", TextView.class);
        changeSchoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked( p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back_jxn, "field 'btnBackJxn' and method 'onViewClicked'");
        target.btnBackJxn = Utils.castView(view, R.id.btn_back_jxn, "field 'btnBackJxn'", TextView.class);
        btnBackJxnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked( p0);
            }
        });
        // Bound for the click method only, which is why no cast or field assignment follows.
        view = Utils.findRequiredView(source, R.id.btn_Register, "method 'onViewClicked'");
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked( p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so any later unbind call hits the guard
        // above and throws.
        this.target = null;

        target.imageView = null;
        target.account = null;
        target.password = null;
        target.forgetPwdBtn = null;
        target.loginBtn = null;
        target.changeSchool = null;
        target.btnBackJxn = null;

        // Listeners are detached before the references are dropped, so the views no longer hold
        // callbacks that reach the activity.
        forgetPwdBtnView.setOnClickListener(null);
        forgetPwdBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        changeSchoolView.setOnClickListener(null);
        changeSchoolView = null;
        btnBackJxnView.setOnClickListener(null);
        btnBackJxnView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
