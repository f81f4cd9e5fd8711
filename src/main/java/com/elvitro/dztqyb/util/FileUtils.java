/*
 * Locates the weather folder at the external storage root and creates it, together with any
 * missing parent folders, when it does not exist.
 */
package com.elvitro.dztqyb.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用文件夹（外部存储的 weather 目录），下载和崩溃日志都放在这里
 */
public class FileUtils {

    public static File getAppFileFolder() {
        return new File(Environment.getExternalStorageDirectory(), "weather");
    }

    public static void initAppFileFolder() {
        File folder = getAppFileFolder();
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
