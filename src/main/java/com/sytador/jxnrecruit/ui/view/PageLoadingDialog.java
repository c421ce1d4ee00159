/*
 * Loading dialog bound to an Activity that outside touches cannot close; show skips when already
 * showing or when the Activity is finishing or destroyed, and dismiss skips when not showing.
 */
package com.sytador.jxnrecruit.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sytador.jxnrecruit.R;

/**
 * 页面加载对话框，可反复显示与关闭
 */
public class PageLoadingDialog extends Dialog {
    private final Activity mActivity;

    // context为所属的Activity
    public PageLoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        // Throws ClassCastException if context is not an Activity, e.g. an application context.
        mActivity = (Activity) context;
        setContentView(R.layout.dialog_page_loading);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // 已显示或Activity已结束时不再显示
        if (!isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
