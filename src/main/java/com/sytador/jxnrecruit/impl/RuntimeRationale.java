/*
 * Explains a runtime permission request in a two-button popup. The popup lists the requested
 * permissions in readable form, one per line, and passes the user's choice back to the permission
 * library's RequestExecutor: cancel abandons the request and resume continues it.
 */
package com.sytador.jxnrecruit.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bilibili.socialize.share.view.CustomPopup;
import com.sytador.jxnrecruit.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(final Context context, List<String> permissions, final RequestExecutor executor) {
        // The title is empty. The message puts the readable permission names, joined by newlines,
        // into the message_permission_rationale string.
        CustomPopup.getInstance(context,
                "",
                context.getString(R.string.message_permission_rationale, TextUtils.join("\n",
                        Permission.transformText(context, permissions))),
                context.getString(R.string.cancel),
                context.getString(R.string.resume),
                new CustomPopup.IOnCancelListener() {
                    @Override
                    public void onCancel(CustomPopup popup) {
                        executor.cancel();
                    }
                },
                new CustomPopup.IOnSureListener() {
                    // Continuing lets the permission library go on and ask the system for the
                    // listed permissions.
                    @Override
                    public void onSure(CustomPopup popup) {
                        executor.execute();
                    }
                }).show();
    }
}
