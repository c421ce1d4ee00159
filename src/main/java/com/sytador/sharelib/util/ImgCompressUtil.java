package com.sytador.sharelib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sytador.sharelib.model.ImgWithHeightRatio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgCompressUtil
{

    /**
     * The image's size scaled down, ratio kept, so its longer side is at most maxSize; 0 x 0 when
     * the file cannot be read as an image.
     */
    public static ImgWithHeightRatio GetImgWithHeightRatio_MinSize(String path, int maxSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImgWithHeightRatio size = new ImgWithHeightRatio();
        size.Width = Math.max(options.outWidth, 0);
        size.Heigth = Math.max(options.outHeight, 0);
        int longer = Math.max(size.Width, size.Heigth);
        if (longer > maxSize)
        {
            size.Width = Math.max(1, Math.round(size.Width * (float) maxSize / longer));
            size.Heigth = Math.max(1, Math.round(size.Heigth * (float) maxSize / longer));
        }
        return size;
    }

    /**
     * Writes bitmap as a JPEG of at most maxKb KB (quality lowered in steps of 10, down to 10) to a
     * new file under external storage's compress folder; null if bitmap is null or writing fails.
     */
    public static File QualityCompress(Bitmap bitmap, int maxKb)
    {
        if (bitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > maxKb * 1024 && quality > 10)
        {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "compress");
        folder.mkdirs();
        File file = new File(folder, "compress-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bytes.writeTo(out);
            return file;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
