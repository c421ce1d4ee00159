/**
 * Stand-in for the bilibili share SDK's downloader base: picks the target file in the folder
 * (URL hash + extension), answers at once when it is already there, else downloads directly.
 */
package com.bilibili.socialize.share.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public abstract class AbsImageDownloader implements IImageDownloader {

    @Override
    public void download(Context context, String imageUrl, String targetFileDirPath, OnImageDownloadListener listener) {
        File dir = new File(targetFileDirPath);
        if (TextUtils.isEmpty(imageUrl) || (!dir.isDirectory() && !dir.mkdirs())) {
            if (listener != null) {
                listener.onFailed(imageUrl);
            }
            return;
        }
        File file = new File(dir, Integer.toHexString(imageUrl.hashCode()) + extension(imageUrl));
        if (file.isFile() && file.length() > 0) {
            if (listener != null) {
                listener.onSuccess(file.getAbsolutePath());
            }
            return;
        }
        downloadDirectly(imageUrl, file.getAbsolutePath(), listener);
    }

    private static String extension(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : "";
        return ext.length() > 1 && ext.length() <= 5 && ext.matches("\\.[A-Za-z0-9]+") ? ext : ".jpg";
    }

    protected abstract void downloadDirectly(String imageUrl, String filePath, IImageDownloader.OnImageDownloadListener listener);
}
