package com.sytador.sharelib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil
{

    /**
     * Makes the folder and any missing parents.
     */
    public static void newFolder(String path)
    {
        new File(path).mkdirs();
    }

    /**
     * Writes text (UTF-8) into a new file named after the current date-time in folder; failures
     * are logged to stderr only.
     */
    public static void writeLog(String folder, String text)
    {
        newFolder(folder);
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
        try (OutputStream out = new FileOutputStream(new File(folder, "log-" + time + ".txt")))
        {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
