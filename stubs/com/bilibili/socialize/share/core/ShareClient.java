/**
 * Stand-in for the bilibili share SDK's share client: COPY uses the clipboard, GENERIC the system
 * chooser; WeChat, QQ and Weibo targets need their app installed and get an ACTION_SEND hand-over
 * of the text and a web page's link (after the web page thumb is fetched through the image downloader).
 */
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.bilibili.socialize.share.download.IImageDownloader;

import java.io.File;

public class ShareClient {

    public interface OnShareListener {
        void onStart(SocializeMedia media);

        void onSuccess(SocializeMedia media);

        void onError(SocializeMedia media, String message);
    }

    private final IImageDownloader imageDownloader;

    public ShareClient(IImageDownloader imageDownloader) {
        this.imageDownloader = imageDownloader;
    }

    public void share(final Activity activity, final SocializeMedia media, final BaseShareParam param, final OnShareListener l) {
        l.onStart(media);
        final String title = param.getTitle() == null ? "" : param.getTitle();
        final String text = text(param);
        if (media == SocializeMedia.COPY) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                l.onError(media, "no clipboard");
                return;
            }
            cm.setPrimaryClip(ClipData.newPlainText(title, text));
            l.onSuccess(media);
            return;
        }
        if (media == SocializeMedia.GENERIC) {
            send(activity, media, Intent.createChooser(sendIntent(title, text), title), l);
            return;
        }
        final String pkg = packageOf(media);
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            l.onError(media, pkg + " is not installed");
            return;
        }
        // a web page's link goes with its text, as the SDK hands the page over with its target URL
        String link = param instanceof ShareParamWebPage ? param.getTargetUrl() : null;
        final Intent intent = sendIntent(title, TextUtils.isEmpty(link) || text.contains(link) ? text : text + " " + link).setPackage(pkg);
        ShareImage thumb = param instanceof ShareParamWebPage ? ((ShareParamWebPage) param).getThumb() : null;
        if (thumb == null || TextUtils.isEmpty(thumb.getImageUrl()) || imageDownloader == null) {
            send(activity, media, intent, l);
            return;
        }
        String dir = new File(activity.getCacheDir(), "share_image").getAbsolutePath();
        imageDownloader.download(activity, thumb.getImageUrl(), dir, new IImageDownloader.OnImageDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String filePath) {
                send(activity, media, intent, l);
            }

            @Override
            public void onFailed(String url) {
                l.onError(media, "thumb download failed: " + url);
            }
        });
    }

    private static String text(BaseShareParam param) {
        if (!TextUtils.isEmpty(param.getContent())) {
            return param.getContent();
        }
        String title = param.getTitle() == null ? "" : param.getTitle();
        String url = param.getTargetUrl() == null ? "" : param.getTargetUrl();
        return (title + " " + url).trim();
    }

    private static Intent sendIntent(String title, String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
    }

    private static String packageOf(SocializeMedia media) {
        switch (media) {
            case WEIXIN:
            // WeChat chat and Moments share one package, as do QQ and QZone, so this stub sends
            // both targets of a pair to the same app's share screen, unlike the SDK, which posts
            // to the chosen target itself.
            case WEIXIN_MONMENT:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    private static void send(Activity activity, SocializeMedia media, Intent intent, OnShareListener l) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            l.onError(media, "cannot start share: " + e.getMessage());
            return;
        }
        // Success here means only that the share activity started, whereas the SDK reports the
        // result that the target platform sends back.
        l.onSuccess(media);
    }
}
