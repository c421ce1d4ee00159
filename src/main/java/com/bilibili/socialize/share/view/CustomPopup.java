/*
 * Shows a modal two-button confirmation dialog built from a layout resource, with an optional
 * title and a message. getInstance fills in the text and listeners through the setters, and the
 * setters put defaults into the views. show() then hides the title and the cancel button whenever
 * their text is empty. A button click dismisses the dialog first and then calls the matching
 * listener with the dialog, if one was set.
 */
package com.bilibili.socialize.share.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bilibili.socialize.share.R;

public class CustomPopup  extends Dialog implements View.OnClickListener{
    private TextView title;
    private TextView btnCancel;
    private TextView btnSure;
    private TextView msg;

    private IOnSureListener onSureListener;
    private IOnCancelListener onCancelListener;

    /**
     * Each argument goes through its setter, so an empty title, cancel text or confirm text gets
     * the same defaults as when set one by one; msg is set as given.
     */
    public static CustomPopup getInstance(@NonNull Context context, String title, @NonNull String msg,String btnCancel,String btnSure,IOnCancelListener onCancelListener,IOnSureListener onSureListener){
        CustomPopup cp = new CustomPopup(context);
        cp.setTitle(title);
        cp.setMsg(msg);
        cp.setCancelText(btnCancel);
        cp.setSureText(btnSure);
        cp.setOnCancelListener(onCancelListener);
        cp.setOnSureListener(onSureListener);


        return cp;
    }

    public CustomPopup(@NonNull Context context) {
        super(context, R.style.CustomPopup);
        setContentView(R.layout.custompopup_view);
        // Not cancelable, so the back key and touches outside the dialog do not close it; only the
        // two buttons close it.
        setCancelable(false);
        this.title = findViewById(R.id.CustomPopup_Title);
        this.msg = findViewById(R.id.CustomPopup_Msg);
        this.btnCancel = findViewById(R.id.CustomPopup_btnCancel);
        this.btnSure = findViewById(R.id.CustomPopup_btnSure);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        this.btnCancel.setOnClickListener(CustomPopup.this);
        this.btnSure.setOnClickListener(CustomPopup.this);
    }

    @Override
    public void show() {
        // Visibility is decided when the dialog is shown, so setters called before show() take
        // effect; empty cancel text gives a one-button dialog.
        if (TextUtils.isEmpty(this.title.getText())) {
            this.title.setVisibility(View.GONE);
        }else{
            this.title.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.btnCancel.getText())) {
            this.btnCancel.setVisibility(View.GONE);
        }else{
            this.btnCancel.setVisibility(View.VISIBLE);
        }
        super.show();
    }


    public interface IOnSureListener {
        /**
         * 点击了确定按钮回调
         */
        void onSure(CustomPopup dialog);
    }

    /**
     * Overloads Dialog's setOnCancelListener with an IOnCancelListener. This listener is called
     * only from the cancel button in onClick, not by Dialog cancellation.
     */
    public void setOnCancelListener(IOnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnSureListener(IOnSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    public interface IOnCancelListener {
        /**
         * 点击了取消按钮回调
         */
        void onCancel(CustomPopup dialog);
    }

    /**
     * Overloads Dialog's setTitle for a String argument. Null or empty input gives a fixed
     * default, so after this call show() keeps the title visible.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            this.title.setText(title);
        }else {
            this.title.setText("温馨提示");
        }
    }

    public void setMsg(String msg) {
        this.msg.setText(msg);
    }

    public void setCancelText(String btnCancel) {
        if(!TextUtils.isEmpty(btnCancel)){
            this.btnCancel.setText(btnCancel);
        }else {
            // Empty text here makes show() hide the cancel button.
            this.btnCancel.setText("");
        }
    }

    public void setSureText(String btnSure) {
        if(!TextUtils.isEmpty(btnSure)){
            this.btnSure.setText(btnSure);
        }else {
            this.btnSure.setText("确定");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.CustomPopup_btnCancel){
            // Dismiss runs before the callback, so the dialog closes even if the listener throws.
            dismiss();
            if (onCancelListener != null) {
                onCancelListener.onCancel(this);
            }
        }else if (id == R.id.CustomPopup_btnSure){
            dismiss();
            if (onSureListener != null) {
                onSureListener.onSure(this);
            }
        }
    }


}
