/*
 * Decodes only the bounds, then a subsampled bitmap, then center-crops it to the exact size.
 */
package com.sytador.jxnrecruit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 图片工具
 */
public class ImageUtils {

    // 按指定宽高生成缩略图，无法解码时返回null
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Also rejects non-positive targets, which would divide by zero below.
        if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        // 计算缩放比
        int be = Math.min(options.outWidth / width, options.outHeight / height);
        // E.g. 4000x3000 to 200x200: min(20, 15) gives 15; ratios below 1 become 1, so small
        // images decode at full size.
        options.inSampleSize = Math.max(be, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
