/*
 * Installs a process-wide uncaught-exception handler. It writes the thread name and stack trace to
 * a timestamped file in the app folder, then passes the exception on to whichever handler was
 * installed before init.
 */
package com.elvitro.dztqyb.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 程序崩溃时把异常写入应用文件夹的 crash_时间.txt，再交给原来的处理器
 */
public class CrashHandlerUtils implements Thread.UncaughtExceptionHandler {

    private static final CrashHandlerUtils instance = new CrashHandlerUtils();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandlerUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skipping when this handler is already installed keeps defaultHandler from pointing at
        // this object, which would make uncaughtException call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FileUtils.initAppFileFolder();
        // The timestamp has second precision, so two crashes within the same second write to the
        // same file name.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(FileUtils.getAppFileFolder(), "crash_" + time + ".txt")))) {
            writer.println(thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        // Write failures are swallowed above so that the previous handler is still reached when
        // logging fails.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
