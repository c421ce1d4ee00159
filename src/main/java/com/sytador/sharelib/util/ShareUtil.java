/*
 * Offers seven share targets plus cancel in a Dialog or a bottom PopupWindow, then shares the
 * picked one. Each show call closes any open panel and builds a fresh one. Tapping a target closes
 * it and runs share, which initializes Fresco on first use, asks the callback for content and
 * hands it to a new ShareClient whose listener forwards start and result. A close reaches
 * onDismiss only if a callback is set when its listener runs.
 */
package com.sytador.sharelib.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bilibili.socialize.share.core.ShareClient;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sytador.sharelib.download.ShareFrescoImageDownloader;

/**
 * Shows the share targets (dialog, full-screen or wrapped window), asks the callback for the
 * chosen target's content and shares it; results are reported as 200 (success) or 202 (failure).
 */
public class ShareUtil
{

    public static String QQ_APPID;
    public static String WECHAT_APPID;
    public static String SINA_APPKEY;
    /** Fresco 0.10.0 cannot tell whether it has been initialized, and is to be initialized once. */
    private static boolean frescoInitialized;

    /**
     * MEDIAS and LABELS are parallel: index i's label names media i, e.g. index 2 is QQ, so both
     * must change together.
     */
    private static final SocializeMedia[] MEDIAS = {SocializeMedia.WEIXIN, SocializeMedia.WEIXIN_MONMENT,
            SocializeMedia.QQ, SocializeMedia.QZONE, SocializeMedia.SINA, SocializeMedia.COPY, SocializeMedia.GENERIC};
    private static final String[] LABELS = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "复制链接", "更多"};

    private Activity activity;
    private Callback callback;
    /**
     * At most one of dialog and window is set at a time, because every show calls dismiss first.
     */
    private Dialog dialog;
    private PopupWindow window;

    public interface Callback
    {
        BaseShareParam getShareContent(ShareUtil instance, SocializeMedia media);

        void onDismiss(ShareUtil instance);

        void onShareStart(ShareUtil instance);

        void onShareComplete(ShareUtil instance, int code);
    }

    private ShareUtil(Activity activity, Callback callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    public static ShareUtil instance(Activity activity, Callback callback)
    {
        return new ShareUtil(activity, callback);
    }

    public void showShareDialog()
    {
        dismiss();
        dialog = new Dialog(activity);
        dialog.setContentView(createPanel());
        dialog.setOnDismissListener(d -> onPanelDismiss());
        dialog.show();
    }

    public void showShareFullScreenWindow(View anchor)
    {
        // The window fills the screen's height; the panel's bottom gravity keeps the buttons at
        // the bottom.
        showWindow(anchor, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showShareWarpWindow(View anchor)
    {
        showWindow(anchor, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Closes any open panel and drops the activity and callback; nothing is reported afterwards.
     */
    public void reset()
    {
        dismiss();
        activity = null;
        callback = null;
    }

    private void showWindow(View anchor, int height)
    {
        dismiss();
        window = new PopupWindow(createPanel(), ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A background lets Back and outside touches close the window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(this::onPanelDismiss);
        // The anchor only supplies the window token; BOTTOM with zero offsets puts the panel at
        // the screen bottom.
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * One button per target, tagged with its SocializeMedia, then 取消; the buttons sit at the bottom.
     */
    private View createPanel()
    {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < MEDIAS.length; i++)
        {
            Button target = new Button(activity);
            target.setText(LABELS[i]);
            // The tag carries the media to the one shared click handler.
            target.setTag(MEDIAS[i]);
            target.setOnClickListener(v -> {
                // Closing first fires the panel's dismiss listener, so onDismiss is reported on a
                // target tap too.
                dismiss();
                share((SocializeMedia) v.getTag());
            });
            panel.addView(target);
        }
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        panel.addView(cancel);
        return panel;
    }

    private void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        if (window != null)
        {
            window.dismiss();
            window = null;
        }
    }

    private void onPanelDismiss()
    {
        // A listener that runs after reset finds no callback and reports nothing.
        if (callback != null)
        {
            callback.onDismiss(this);
        }
    }

    private void share(SocializeMedia media)
    {
        // Kept in a local so the share listener keeps reporting to this callback even if reset
        // clears the field meanwhile.
        final Callback cb = callback;
        // The flag is static, so the first share of any instance initializes Fresco for the whole
        // process.
        if (!frescoInitialized)
        {
            Fresco.initialize(activity.getApplicationContext());
            frescoInitialized = true;
        }
        BaseShareParam param = cb.getShareContent(this, media);
        // A new ShareClient and image downloader per share; the listener's media argument is not
        // used.
        new ShareClient(new ShareFrescoImageDownloader()).share(activity, media, param, new ShareClient.OnShareListener()
        {
            @Override
            public void onStart(SocializeMedia m)
            {
                cb.onShareStart(ShareUtil.this);
            }

            @Override
            public void onSuccess(SocializeMedia m)
            {
                cb.onShareComplete(ShareUtil.this, 200);
            }

            @Override
            public void onError(SocializeMedia m, String message)
            {
                // The error message is dropped; the callback only learns the code.
                cb.onShareComplete(ShareUtil.this, 202);
            }
        });
    }
}
