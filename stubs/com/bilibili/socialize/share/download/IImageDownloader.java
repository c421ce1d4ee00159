/** Stand-in for the bilibili share SDK's image downloader interface. */
package com.bilibili.socialize.share.download;

import android.content.Context;

public interface IImageDownloader {
    void download(Context context, String imageUrl, String targetFileDirPath, OnImageDownloadListener listener);

    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailed(String url);
    }
}
