/*
 * Loading-styled dialog showing a caller's message; the layout is set before findViewById, so the
 * text view exists when the message is written.
 */
package com.sytador.jxnrecruit.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sytador.jxnrecruit.R;

/**
 * 带提示文字的加载对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_custom);
        TextView tvMessage = findViewById(R.id.tv_dialog_message);
        tvMessage.setText(message);
    }
}
